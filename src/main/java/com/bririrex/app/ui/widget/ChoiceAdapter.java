/*
 * Adapts an array of strings to list rows built from a given layout, and marks one index as
 * selected by swapping the row icon between two drawables. The constructor that takes an array
 * resource also measures each string in the row layout's title TextView. It then appends spaces so
 * every entry is about as wide as the widest. getView recycles rows through an ItemHolder kept in
 * the view tag. setSelectedIndex moves the mark and asks the list to rebind.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

public class ChoiceAdapter extends BaseAdapter {

	// 资源容器
	private Context context;

	// 具体显示的资源
	private String[] items;

	// 显示的choice列表布局资源
	private int layoutResId;

	// 选中的项
	private int selectedIndex;

	/**
	 * 构造函数
	 */
	public ChoiceAdapter(Context context, String[] items, int layoutResId, int selectedIndex){
		super();
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * 构造函数
	 */
	public ChoiceAdapter(Context context, int arrayResId, int layoutResId, int selectedIndex){
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = context.getResources().getStringArray(arrayResId);
		this.selectedIndex = selectedIndex;
		
		// The row is inflated only to get a TextView with the row's text style to measure in, and
		// it is never shown. Padding happens only here, so entries given through the other
		// constructor stay as passed.
		View view = View.inflate(context, this.layoutResId, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_title);
		
		//对数组项进行补齐
		padItemsToSameWidth(items, textView);
	}

	/**
	 * 为数组中的每个字符串补齐空格，以使得每个字符串的宽度一样宽
	 */
	private void padItemsToSameWidth(String[] items, TextView view) {
		if (items == null || view == null) {
			return;
		}

		int padWidth = 0;

		String padChar = " "; // 自定义用于补齐的字符串

		// Measuring a single space with unspecified specs gives the width of one pad step. The
		// second loop below rewrites the items array in place.
		view.setText(" ");
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		padWidth = view.getMeasuredWidth(); // 空格的长度
		int maxWidth = 0;
		for (String item : items) {
			view.setText(item);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			if (maxWidth <= view.getMeasuredWidth()) {
				maxWidth = view.getMeasuredWidth(); // 找出最长的字符串
			}
			
		}
		
		for ( int i = 0; i < items.length; i++) {
			view.setText(items[i]);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			
			// Example: widest 200px, this item 150px and a 10px space give count 5. The buffer
			// already holds one space, so 6 are appended, and even the widest item gets one
			// trailing space.
			int count = (maxWidth - view.getMeasuredWidth()) / padWidth;
			
			StringBuffer strBuffer = new StringBuffer(padChar);
			for ( int j = 0; j < count; j++) {
				strBuffer.append(padChar);
			}
			
			items[i] = items[i] + strBuffer.toString(); // 补齐字符串，使得列表项宽度一致
		}
	}

	/**
	 * 改变选中的项
	 * @param index
	 */
	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(context, layoutResId, null);
			holder = new ItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			// This is set only for a new holder. The branch below sets the icon and flag again on
			// every bind, because a recycled row still shows its previous position's icon.
			holder.selected = position == selectedIndex;
			convertView.setTag(holder);
			
			PlayerUiHelper.applyStyle(convertView);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		holder.title.setText(items[position]);
		
		
		if(position == selectedIndex){
			holder.icon.setImageDrawable(context.getResources().getDrawable( R.drawable.timelapse_select_sub));
			holder.selected = true;
		}else{
			holder.icon.setImageDrawable(context.getResources().getDrawable( R.drawable.timelapse_select));
			holder.selected = false;
		}
		
		return convertView;
	}

}
