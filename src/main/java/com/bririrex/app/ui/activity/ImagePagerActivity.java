/*
 * Full-screen pager over image paths passed in the launch intent, or restored from saved state on
 * recreation. onCreate wires a PhotoViewPager to ImagePagerAdapter. showPage re-reads the current
 * image's record from LocalMediaManager to refresh the favorite button, the play button for an
 * attached video, and the action bar title. Bottom bar buttons route through onClick to share,
 * favorite, a confirm dialog, or LocalPlayerActivity. Bar visibility follows the controlsVisible
 * flag, and a handler-posted task is cancelled or rescheduled whenever the bars change. onDestroy
 * recycles page bitmaps and drops the pager.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.player.ControlOverlay;
import com.bririrex.app.ui.widget.photoviewer.OnInterceptTouchListener;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.app.ui.widget.photoviewer.TouchRegion;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.io.File;

import org.videolan.libvlc.Util;

/**
 * 图片浏览
 */

public class ImagePagerActivity extends AbsActionbarActivity implements
		View.OnClickListener, OnInterceptTouchListener {
	LocalMediaManager mediaCache;
	String[] imageUrls;
	private ImageItem currentImage;
	PhotoViewPager pager;
	private View decorView;
	DisplayMetrics displayMetrics;
	private ControlOverlay controlOverlay;
	private View controlBar;
	private ActionBar actionBar = null;
	View currentView = null;
	/**
	 * Delay in milliseconds between showing the bars and running hideControlsTask, so 4000 gives
	 * four seconds.
	 */
	private long hideDelayMillis = 4000L;
	/**
	 * True after setControlsVisible(true, ...) has hidden the action bar and bottom bar.
	 * toggleControls flips it.
	 */
	boolean controlsVisible = false;
	int lastPosition = -1;
	private ImageView favoriteIcon;
	private TextView favoriteLabel;
	private ConfirmDialog2 deleteDialog;
	/**
	 * Carries hideControlsTask. scheduleHide and cancelHide add and remove it here.
	 */
	public WeakHandler<ImagePagerActivity> handler = new ImagePagerHandler2(this, this);
	View.OnClickListener clickListener = new ImagePagerClickListener(this);
	private Runnable hideControlsTask = new ImagePagerShowRunnable(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new ImagePagerPageChangeListener(this);


	@Override
	protected boolean isSdkResumable() {
		return false;
	}

	/**
	 * Precondition: position must index into imageUrls. When the path has no record in imageDao
	 * nothing is updated, so the buttons and title keep the previous page's state.
	 */
	final void showPage(int position) {
		 currentImage = mediaCache.imageDao.queryByFilePath(imageUrls[position]);
		if (null != currentImage) {
			//如果该照片是新照片，则将其标记为已读
			if (currentImage.isNew) {
				currentImage.isNew = false;
				mediaCache.removeItem(currentImage);
			}
			// The button mirrors the stored flag. toggleFavorite later swaps to the opposite
			// images before saving.
			if (currentImage.favorite) {
				favoriteIcon.setImageResource(R.drawable.video_fav_on);
				favoriteLabel.setText(getString(R.string.media_unfov));
			} else {
				favoriteIcon.setImageResource(R.drawable.video_fav_off);
				favoriteLabel.setText(getString(R.string.media_fav));
			}
			// 找出当前图片对应的视频
			currentImage.attachVideo = null;
			VideoItem attachVideo = mediaCache.videoDao.findByPath(currentImage.attachVideoUrl);
			Logger.info("ImagePagerActivity", "initPageData vimg.name = "+currentImage.fileName+", vimg.attachVideoUrl = "+currentImage.attachVideoUrl+", null != attachVideo : "+(null != attachVideo));
			if (attachVideo != null) {
				File localFile = new File(attachVideo.localUrl);
				Logger.info("ImagePagerActivity", "null != attachVideo, file.exists() : "+localFile.exists()+", attachVideo.localUrl = "+attachVideo.localUrl);
				currentImage.attachVideo = localFile.exists() ? attachVideo : null;
			}
			Logger.info("ImagePagerActivity", "null != vimg.attachVideo : "+(null != currentImage.attachVideo));
			if (currentImage.attachVideo != null) {
				findViewById(R.id.play_divider).setVisibility(View.VISIBLE);
				findViewById(R.id.play).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.play_divider).setVisibility(View.GONE);
				findViewById(R.id.play).setVisibility(View.GONE);
			}
			// The title reads from pager.getCurrentItem() plus one, so page index 2 of 5 shows
			// "3/5". Other devices show the local file name.
			if(SdkConfig.deviceType == DeviceType.Custom_NE && imageUrls.length>0){
				actionBar.setTitle((pager.getCurrentItem()+1)+"/"+imageUrls.length);
			}else{
				actionBar.setTitle(FileUtils.getFileName(currentImage.localUrl));
			}
		}
	}

	/**
	 * Removing before posting keeps at most one pending hide. Each call restarts the four-second
	 * countdown.
	 */
	final void scheduleHide() {
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, hideDelayMillis);
	}

	final void cancelHide() {
		handler.removeCallbacks(hideControlsTask);
	}

	private void shareImage() {
		// Shares the current page's path after ImageItem.toFileUrl turns it into a Uri string.
		ShareHelper.getInstance().shareFile(this, false, "", Uri.parse(ImageItem.toFileUrl(imageUrls[pager.getCurrentItem()])),
				ShareHelper.TYPE_IMAGE);
	}

	/**
	 * Reads the flag from the DAO rather than from currentImage. It sets the UI to the opposite
	 * state, then persists the negated value. A path with no record changes nothing.
	 */
	private void toggleFavorite() {
		String url = imageUrls[pager.getCurrentItem()];
		MediaItem ima = mediaCache.imageDao.queryByFilePath(url);
		if (ima != null) {
			if (!ima.favorite) {
				favoriteIcon.setImageResource(R.drawable.video_fav_on);
				favoriteLabel.setText(getString(R.string.media_unfov));
			} else {
				favoriteIcon.setImageResource(R.drawable.video_fav_off);
				favoriteLabel.setText(getString(R.string.media_fav));
			}
			mediaCache.setImageFavorite(url, !ima.favorite);
		}
	}

	/**
	 * Two-button, cancelable confirmation opened by the delete button. Its confirm action goes to
	 * ImagePagerDeleteListener, which also receives the dialog.
	 */
	private void showNetworkSwitchDialog() {
		ConfirmDialog2 networkDialog = new ConfirmDialog2(this, "network_switch_confirm_dlg");
		networkDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		networkDialog.setMessage(getString(R.string.device_query_network_lock_message));
		networkDialog.setConfirmListener(new ImagePagerDeleteListener(this,networkDialog));
		networkDialog.cancelable = true;
		networkDialog.show();
	}

	private void playVideo() {
		// Only acts when showPage found an attached video whose file exists. It passes that single
		// path as a one-element "extra" array with position 0.
		if (currentImage.attachVideo != null) {
			Intent intent = new Intent(this, LocalPlayerActivity.class);
			intent.putExtra("extra", new String[] { currentImage.attachVideoUrl });
			intent.putExtra("position", 0);
			this.startActivity(intent);
			Logger.info("ImagePagerActivity",
					"start to play :" + currentImage.attachVideoUrl);
		}
	}

	@Override
	public TouchRegion getTouchRegion(float x, float y) {
		boolean left = false;
		boolean right = false;
		if(currentView!=null){
			left= ((PhotoView) currentView.getTag()).isLeftEdge(x, y);
			right=((PhotoView) currentView.getTag()).isRightEdge(x, y);
		}
		// Both edges give BOTH, only left gives LEFT, only right gives RIGHT, and neither (or no
		// current view) gives NONE.
		return left?right ? TouchRegion.BOTH : TouchRegion.LEFT:
			right?TouchRegion.RIGHT:TouchRegion.NONE;
	}

	/**
	 * show=true hides the action bar, bottom bar and overlay and cancels the timer. show=false
	 * brings the bars back, and saveChange decides whether the hide countdown starts.
	 */
	protected void setControlsVisible(boolean show, boolean saveChange) {
		// decorView is nulled in onDestroy, so calls after teardown do nothing.
		if (null == decorView)
			return;
		controlsVisible = show;
		if (controlsVisible) {
			actionBar.hide();
			if (Util.isICSOrLater() && UiUtil.lacksMenuKey()) {
				UiUtil.setNavBarVisibility(this, pager, true, true);
			}
			// The hide animation only plays when the bar was not already gone.
			if (controlBar.getVisibility() != View.GONE) {
				controlBar.setVisibility(View.GONE);
				controlBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.video_actiobar_hide));
			}
			
			if (controlOverlay != null)
				controlOverlay.hide(false);
			cancelHide();
		} else {
			if (Util.isICSOrLater() && UiUtil.lacksMenuKey()) {
				UiUtil.setNavBarVisibility(ImagePagerActivity.this, pager, false, true);
			}
			actionBar.show();
			controlBar.setVisibility(View.VISIBLE);
			controlBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.video_actionbar_show));
			// With saveChange false the bars stay visible and no hide is scheduled.
			if (saveChange)
				scheduleHide();
		}
	}

	public void toggleControls() {
		setControlsVisible(!controlsVisible, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_image:
			shareImage();
			break;
		case R.id.delete_image:
			showNetworkSwitchDialog();
			break;
		case R.id.favorite_image:
			toggleFavorite();
			break;
		case R.id.play:
			playVideo();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.
	 * res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mediaCache=SdkContext.getInstance().mediaManager;
		setContentView(R.layout.layout_image_pager);
		PlayerUiHelper.applyUiStyle(this);
		displayMetrics = UiUtil.getScreenSize(this);
		decorView = findViewById(R.id.pager_layout);
		// Path list and start index come from the "imgs_extr" and "img_pos" extras. Saved state
		// then overrides both with what onSaveInstanceState stored.
		final Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArray("imgs_extr");
		int pagerPosition = bundle.getInt("img_pos", 0);
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt("STATE_POSITION");
			// 与 onSaveInstanceState 中保存的类型一致
			imageUrls = savedInstanceState.getStringArray("STATE_URLS");
		}
		// An absent list becomes empty so later length checks see 0 instead of null.
		if (imageUrls == null) {
			imageUrls = new String[] {};
		}
		actionBar=getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
		controlBar = this.findViewById(R.id.bottom_bar);
		controlBar.setVisibility(View.VISIBLE);
		
		favoriteIcon = (ImageView) this.findViewById(R.id.fav_icon);
		favoriteLabel = (TextView) this.findViewById(R.id.fav_label);

		findViewById(R.id.share_image).setOnClickListener(this);
		findViewById(R.id.favorite_image).setOnClickListener(this);
		findViewById(R.id.delete_image).setOnClickListener(this);
		findViewById(R.id.play).setOnClickListener(this);
		pager = (PhotoViewPager) findViewById(R.id.view_pager);
		PagerAdapter pagerAdapter = new ImagePagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setOnInterceptTouchListener(this);
		// The current item is set before showPage so the title, which reads getCurrentItem,
		// matches pagerPosition.
		pager.setCurrentItem(pagerPosition);
	
		showPage(pagerPosition);
		deleteDialog = new ConfirmDialog2(this, "confirm_delete_file_dlg");
		deleteDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
		deleteDialog.setMessage(getString(R.string.device_query_network_lock_message));
		deleteDialog.cancelable = true;

		// Same ICS-or-later, no-menu-key condition that guards the nav bar calls in
		// setControlsVisible.
		if (Util.isICSOrLater() && UiUtil.lacksMenuKey()) {
			Logger.info("ImagePagerActivity", "set setOnSystemUiVisibilityChangeListener.");
			decorView.setOnSystemUiVisibilityChangeListener(new ImagePagerSystemUiListener(this));
		}

		orientationLocked = true;
		// NVT devices hide the share button and its separator.
		if(SdkConfig.isNvtDevice() ){
			findViewById(R.id.share_image).setVisibility(View.GONE);
			findViewById(R.id.sep_view).setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (null != this.pager) {
			pager.destroyDrawingCache();
			int cnt = pager.getChildCount();
			// Recycles each page's bitmap unless it is already recycled, then resets the
			// PhotoView.
			for (int i = 0; i < cnt; i++) {
				View v = pager.getChildAt(i);
				Object obj = v.getTag();
				if (obj != null && obj instanceof PhotoView) {
					if (((PhotoView) obj).getPhoto() != null && !((PhotoView) obj).getPhoto().isRecycled())
						((PhotoView) obj).getPhoto().recycle();
					((PhotoView) obj).reset();
				}
			}
			pager.removeAllViews();
			pager = null;
		}
		decorView = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	protected void onResume() {
		super.onResume();
		// Re-queries the record so flags changed while another screen was on top are shown. It
		// then hides the bars without scheduling a timer.
		showPage(pager.getCurrentItem());
		setControlsVisible(true, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same keys that onCreate reads back.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
		outState.putStringArray("STATE_URLS", imageUrls);
	}

}
