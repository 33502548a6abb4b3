/*
 * Tab strip whose tabs show an icon, optionally with a title under it; the selected tab switches
 * to the adapter's selected icon and highlight color. addIconTab builds either a bare ImageView or
 * a vertical LinearLayout holding the ImageView at index 0 and a TextView at index 1.
 * setTabIconSelected relies on that child order when it restyles tabs. Icons come from the pager
 * adapter, which must implement PagerAdapterSupport for selection to change anything.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip{

    public HomePagerSlidingTabStrip(Context context) {
        super(context);
    }
    
    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }
    
    @Override
    protected void setTabIconSelected(int selectIndex){
        // change the selected tab's icon and text color to the selected state and the others to the unselected state
        
        if(! (pager.getAdapter() instanceof PagerAdapterSupport)){
            return;
        }

        // Every tab except the selected one is first reset to its unselected icon and grey text,
        // and then the selected tab is set. A LinearLayout tab is the icon-plus-title form;
        // anything else is cast as a bare ImageView.
        for (int i = 0; i < tabCount; i++) {
            if (i != selectIndex) {
                View tabView = tabsContainer.getChildAt(i);
                if (tabView instanceof LinearLayout) {
                    ((ImageView) ((ViewGroup) tabView).getChildAt(0)).setImageResource(((PagerAdapterSupport)pager.getAdapter()).getUnselectedIcon(i));
                    ((TextView) ((ViewGroup) tabView).getChildAt(1)).setTextColor(getContext().getResources().getColor(R.color.text_888888));
                }else {
                    ((ImageView) tabView).setImageResource(((PagerAdapterSupport)pager.getAdapter()).getUnselectedIcon(i));
                }
            }
        }
        
        // selectIndex must be below tabCount, because the child found here is cast and used
        // without a null check.
        View tabView = tabsContainer.getChildAt(selectIndex);
        if (tabView instanceof LinearLayout) {
            ((ImageView) ((ViewGroup) tabView).getChildAt(0)).setImageResource(((PagerAdapterSupport)pager.getAdapter()).getSelectedIcon(selectIndex));
            ((TextView) ((ViewGroup) tabView).getChildAt(1)).setTextColor(getContext().getResources().getColor(R.color.textcolor_selected));
        }else {
            ((ImageView) tabView).setImageResource(((PagerAdapterSupport)pager.getAdapter()).getSelectedIcon(selectIndex));
        }
    }
    
    @Override
    protected void addIconTab(int position, int resId) {

        View tab = new ImageView(getContext());
        ((ImageView) tab).setImageResource(resId);
        ((ImageView) tab).setBackgroundResource(R.drawable.background_tab);
        
        // The title is added only when titles are shown overall and isTitleHidden does not exclude
        // this position. It starts in the same unselected grey that setTabIconSelected resets to,
        // and it sits 2dp below the icon.
        if(showTabTitle && !isTitleHidden(position)){
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tab, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            
            TextView mTab = new TextView(getContext());
            mTab.setTextSize(tabTextSize);
            mTab.setGravity(Gravity.CENTER);
            mTab.setTextColor(getContext().getResources().getColor(R.color.text_888888));
            mTab.setText(pager.getAdapter().getPageTitle(position).toString());
            FrameLayout.LayoutParams tlp_tab = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tlp_tab.gravity = Gravity.CENTER;
            PlayerUiHelper.applyTextStyle(mTab);
            tlp_tab.topMargin = UiUtil.dpToPx(getContext(), 2.0F);
            layout.addView(mTab, 1, tlp_tab);
            
            tab = layout;
        }
        
        addTab(position, tab);
    }

    
}
