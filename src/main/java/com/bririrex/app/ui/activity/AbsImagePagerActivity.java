/*
 * Base full-screen image viewer that pages through a list of image URLs in a PhotoViewPager fed by
 * AbsImagePagerAdapter; subclasses supply loadImage. The URL list and start position come from
 * intent extras, or from saved state after recreation, and are saved back in onSaveInstanceState.
 * setControlsVisible switches the action bar and navigation bar, and a runnable posted on the
 * handler with a 6 s delay lets the controls change again automatically. getTouchRegion tells the
 * pager whether the current PhotoView sits at its left or right edge. onDestroy recycles page
 * bitmaps and resets each PhotoView.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.photoviewer.OnInterceptTouchListener;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.app.ui.widget.photoviewer.TouchRegion;

import java.util.ArrayList;

import org.videolan.libvlc.Util;

public abstract class AbsImagePagerActivity extends AbsActionbarActivity implements View.OnClickListener,OnInterceptTouchListener{
	
	private ActionBar actionBar=null;
	private View contentView;
	protected PhotoViewPager viewPager;
	/**
	 * getTouchRegion casts this view's tag to PhotoView, so whatever sets it must tag it with one.
	 */
	View currentView = null;
	/**
	 * Delay in milliseconds before hideControlsRunnable runs.
	 */
	private long hideDelayMillis = 6000;
	public WeakHandler<AbsImagePagerActivity> handler = new ImagePagerHandler(this, this);
	View.OnClickListener clickListener = new AbsImagePagerClickListener(this);

	boolean controlsVisible = false;
	/**
	 * -1 means no page position has been recorded yet.
	 */
	int currentPosition = -1;
	private ConfirmDialog2 deleteDialog;
	
	protected ArrayList<String> imageUrls;

	protected DisplayMetrics displayMetrics;
	
	/**
	 * Static entry points that let the separate helper classes reach the private cancel and
	 * schedule methods below.
	 */
	static void access$2600(AbsImagePagerActivity activity) {
		activity.cancelHideControls();
	}

	static void access$2700(AbsImagePagerActivity activity) {
		activity.scheduleHideControls();
	}
	
	private void scheduleHideControls() 
	{
		// Removing first means repeated calls restart the 6000 ms timer instead of queuing several
		// runs.
		handler.removeCallbacks(hideControlsRunnable);
		handler.postDelayed(hideControlsRunnable, hideDelayMillis);
	}

	private void cancelHideControls() 
	{
		handler.removeCallbacks(hideControlsRunnable);
	}

	
	private Runnable hideControlsRunnable = new HideControlsRunnable(this);
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(this);

	@Override
	public TouchRegion getTouchRegion(float x, float y)
	{
		// With no current view, both flags stay false and the result is NONE.
		boolean d1 = false;
		boolean d2 = false;
		if(currentView != null){
			d1 = ((PhotoView) currentView.getTag()).isLeftEdge(x, y);
			d2 = ((PhotoView) currentView.getTag()).isRightEdge(x, y);
		}

		// Both edge checks true gives BOTH, left only gives LEFT, right only gives RIGHT, and
		// neither gives NONE.
		if (d1)
		{
			if (d2)
			{
				return TouchRegion.BOTH;
			}
			return TouchRegion.LEFT;
		}

		if (d2)
		{
			return TouchRegion.RIGHT;
		}
		return TouchRegion.NONE;
	}

	protected void onPageSelected(int position) {}
	protected void setTitleText(String string) 
	{
		// Passing the same flag as value and mask turns on title display without changing the
		// other display options.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
		// A null or empty title is shown as an empty string.
		if(StringUtils.isEmpty(string)){
			actionBar.setTitle("");
		}else{
			actionBar.setTitle(string);
		}
	}
	
	protected abstract void loadImage(String imgUrl,PhotoView photoView);
	
	protected void setControlsVisible(boolean aVisible, boolean aScheduleHide) 
	{
		// contentView is non-null only between onCreate and onDestroy, so calls outside that
		// window change nothing.
		if (contentView == null)
		{
			return;
		}

		controlsVisible = aVisible;
		// A true flag hides the action bar and cancels any pending timer; a false flag shows the
		// action bar and arms the timer only when aScheduleHide is set.
		if (controlsVisible)
		{
			actionBar.hide();
			if(Util.isICSOrLater() && UiUtil.lacksMenuKey()){
				UiUtil.setNavBarVisibility(this,viewPager,true,true);
			}
			cancelHideControls();
		}
		else
		{
			if(Util.isICSOrLater() && UiUtil.lacksMenuKey()){
				UiUtil.setNavBarVisibility(this,viewPager,false,true);
			}
			actionBar.show();
			if (aScheduleHide)
			{
				scheduleHideControls();
			}
		}
	}

	@Override
	protected boolean isSdkResumable() {
		return false;
	}

	public void toggleControls() 
	{
		// Passing true means every toggle into the false state arms the delayed runnable.
		setControlsVisible(!controlsVisible, true);
	}
	
	protected boolean shouldRecycleBitmaps(){
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903107);
		displayMetrics = UiUtil.getScreenSize(this);
		contentView = findViewById(R.id.btn_clickable);

		Bundle intentExtras = getIntent().getExtras();
		imageUrls = intentExtras.getStringArrayList("imgs_extr");
		int pagerPosition = intentExtras.getInt("img_pos", 0);
		// On recreation, the position and URL list saved by onSaveInstanceState replace the intent
		// values.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
			imageUrls = savedInstanceState.getStringArrayList("STATE_URLS");
		}
		actionBar = getSupportActionBar();

		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new AbsImagePagerAdapter(this));
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setOnInterceptTouchListener(this);
		// Called after setAdapter so the requested page exists when it is selected.
		viewPager.setCurrentItem(pagerPosition);
		deleteDialog = new ConfirmDialog2(this, "confirm_delete_file_dlg");
		deleteDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		deleteDialog.setMessage(getString(2131099699));
		deleteDialog.cancelable = true;
		if(Util.isICSOrLater() && UiUtil.lacksMenuKey()){
			Logger.log("AbsImagePagerActivity", "set setOnSystemUiVisibilityChangeListener.");
			contentView.setOnSystemUiVisibilityChangeListener(new ControlsVisibilityListener(this));
		}
		
		// Opts into the base class's system rotation toggling in onResume and onPause.
		orientationLocked = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// viewPager is nulled at the end of this block, so the cleanup runs at most once.
		if (viewPager != null) {
			viewPager.destroyDrawingCache();
			int count = viewPager.getChildCount();
			for (int i = 0; i < count; i++) {
				Object tagObj = viewPager.getChildAt(i).getTag();
				if(tagObj != null && tagObj instanceof PhotoView){
					// A bitmap is recycled only if it is present, not already recycled, and
					// shouldRecycleBitmaps allows it; reset runs on every PhotoView tag either
					// way.
					if (((PhotoView) tagObj).getPhoto() != null && !((PhotoView) tagObj).getPhoto().isRecycled() && shouldRecycleBitmaps()) 
					{
						((PhotoView) tagObj).getPhoto().recycle();
					}
					((PhotoView)tagObj).reset();
				}
			}
			viewPager.removeAllViews();
			viewPager = null;
		}
		contentView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean res = true;
		switch (item.getItemId())
		{
		// The action bar home button closes the viewer; every other item goes to the superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume calls setControlsVisible(true, false): the action bar is hidden and no timer
		// is armed.
		setControlsVisible(true, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// These keys are read back in onCreate.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
		outState.putStringArrayList("STATE_URLS", imageUrls);
	}
}
