package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 资源列表项点击事件监听器
 * 
 */
class UploadResItemClickListener implements AdapterView.OnItemClickListener {

	final UploadResActivity activity;
	
	UploadResItemClickListener(UploadResActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the ResViewHolder set in ResGridAdapter.getView. Its position indexes
		// selectedPaths, which swapItems keeps in the same order as the grid.
		ResViewHolder holder = (ResViewHolder) view.getTag();
		
		Intent it = new Intent(activity.getBaseContext(), ShareImagePagerActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putStringArrayListExtra("imgs_extr", this.activity.selectedPaths);
        it.putExtra("img_pos", holder.position);
        activity.startActivityForResult(it, 0);
		
	}
}
