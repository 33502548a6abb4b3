/*
 * Shows media groups in a two-column grid and lets the user select groups and delete all the media
 * in them. The constructor fills photoList from photoCache.collectEntries through reloadPhotos and
 * registers for three media manager events. onEvent reloads the grid on two of them and leaves
 * selection mode on the third, posting both to the application's UI handler. A long press calls
 * enterActionMode, which opens the bottom dialog and the support action mode. The dialog's delete
 * item leads through AllPhotosClickListener and DialogConfirmListener, which read selectedPhotos
 * and call exitActionMode.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.download.ResFileList;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.cache.entity.MediaGroup;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.PopupDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class AlbumPhotosModeView extends AbsHandlerView implements EventListener {

	/**
	 * Groups shown by the grid; reloadPhotos refills this same instance rather than replacing it.
	 */
	List<MediaGroup> photoList;
	/**
	 * Groups currently chosen in selection mode. selectAll(false) clears it, so any reader that
	 * needs the selection afterwards must copy it first.
	 */
	HashSet<MediaGroup> selectedPhotos;

	private String selectTitleFormat;
	
	/**
	 * Width in pixels of one grid cell, computed by initColumns.
	 */
	public int itemWidth = 0;
	Context context;
	MainActivity activity;
	private DisplayMetrics metrics;
	
	private GridView gridView;
	
	LocalMediaManager photoManager;
	
	AlbumPhotosAdapter adapter;
	private ResFileList photoCache;

	private PopupDialog bottomDialog;
	ActionMode actionMode;
	boolean inActionMode = false;
	boolean reloadPending = false;
		
	OnClickListener clickListener = new AlbumPhotoClickListener(this);

	OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			enterActionMode(v);
			return true;
		}

	};

	public AlbumPhotosModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The cast requires the hosting context to be a MainActivity, which is also used for the
		// action mode and the navigation lock.
		this.activity = (MainActivity) context;
		this.photoManager = SdkContext.getInstance().mediaManager;
		this.photoCache = photoManager.videoTask;
		this.photoList = new ArrayList<MediaGroup>();
		inflate(context, R.layout.mod_view_album_photo, this);
		
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(2);
		adapter = new AlbumPhotosAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initColumns();
		
		selectTitleFormat = context.getString(R.string.album_sel_title);
		selectedPhotos = new HashSet<MediaGroup>();
		initDialog();
		// reloadPhotos runs only after the adapter is attached, because it notifies that adapter.
		reloadPhotos();
		
		// Listeners are registered last, once the grid and dialog exist, because onEvent can reach
		// both through reloadPhotos and exitActionMode.
		photoManager.addListener(197121, this);
		photoManager.addListener(196611, this);
		photoManager.addListener(198657, this);
	}

	/**
	 *  初始化2列数据
	 */
	private void initColumns() {
		metrics = getResources().getDisplayMetrics();
		int horizontalSpacing = this.activity.getResources().getDimensionPixelSize(R.dimen.item_grid_horizontal_space);
		int verticalSpacing = this.activity.getResources().getDimensionPixelSize(R.dimen.item_grid_vertical_space);
		// Example: a 1080 px wide screen with vertical spacing 10 and horizontal spacing 8 gives
		// (1080 - 10) / 2 - 16 - 8 = 511.
		this.itemWidth = (metrics.widthPixels - verticalSpacing * 1) / 2 - horizontalSpacing * 2 - horizontalSpacing;
	}
	
	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		View bottomV = View.inflate(getContext(), R.layout.mew_share_bottom_dialog, null);
		// The context is cast to Activity for the popup, so it must be an Activity here as well.
		bottomDialog = new PopupDialog((Activity)context, bottomV);
		bottomV.findViewById(R.id.menu_one).setOnClickListener(new AllPhotosClickListener(this));
	}
	
	private void enterActionMode(View view) {
		// Stops a second long press from re-entering while selection mode is already on.
		if (inActionMode)
			return;

		// start action mode
		this.activity.setNavigationEnabled(false);
		inActionMode = true;
		bottomDialog.showAtBottom();
		// The returned mode is kept so updateTitle can write the selection count and callers can
		// finish it.
		actionMode = this.activity.startSupportActionMode(new AlbumPhotosActionCallback(this));
		view.performClick(); // 进入选择模式后同时选中长按的项
	}

	// 供同包内的监听器类调用
	static void callEnterActionMode(AlbumPhotosModeView view, View v) {
		view.enterActionMode(v);
	}

	static void callDeleteSelected(AlbumPhotosModeView view, Collection<MediaGroup> items) {
		view.deleteSelected(items);
	}

	static void callSelectAll(AlbumPhotosModeView view, boolean select) {
		view.selectAll(select);
	}

	final void reloadPhotos() {
		// The grid is told its data is invalid before the list is briefly emptied, then
		// notifyDataSetChanged redraws it with the fresh entries.
		adapter.notifyDataSetInvalidated();
		photoList.clear();
		photoList.addAll(photoCache.collectEntries());
		adapter.notifyDataSetChanged();
	}

	private void deleteSelected(Collection<MediaGroup> items) {
		List<MediaItem> itemList = new ArrayList<MediaItem>();
		// Each selected group is expanded into its media items. The negative ids select special
		// groups: -10 takes all images, -20 all videos, -30 images and videos of file type 0, and
		// -40 favourite images and videos. Any other id takes the images and videos of that album.
		for (MediaGroup item : items) {
			// 负数id表示特殊分组
			if (item.id == -10) {
				itemList.addAll(photoManager.imageDao.queryAll());
			} else if (item.id == -20) {
				itemList.addAll(photoManager.videoDao.listAll());
			} else if (item.id == -30) {
				itemList.addAll(photoManager.imageDao.queryByFileTypeAll(0));
				itemList.addAll(photoManager.videoDao.listByFileType(0));
			} else if (item.id == -40) {
				itemList.addAll(photoManager.imageDao.queryByFave(true));
				itemList.addAll(photoManager.videoDao.listFavorites(true));
			} else {
				itemList.addAll(photoManager.imageDao.queryByAlbum(item.id));
				itemList.addAll(photoManager.videoDao.listByAlbum(item.id));
			}
			// Zeroing the count lets the grid show the group as empty right away, before
			// deleteFiles finishes.
			item.count = 0;
		}
		adapter.notifyDataSetChanged();
		// The collected items are handed to the media manager in a single call after the UI
		// update; the toast only reports that deletion has started.
		photoManager.deleteFiles(itemList);
		ToastUtils.makeText(context, R.string.file_being_delete, Toast.LENGTH_SHORT).show();
	}

	final void exitActionMode() {
		// Undoes what enterActionMode set, but does not finish actionMode itself; callers do that.
		activity.setNavigationEnabled(true);
		inActionMode = false;
		bottomDialog.dismiss();
		selectAll(false);
		adapter.notifyDataSetChanged();
	}

	private void selectAll(boolean select) {
		if (select) {
			// Adds every group in photoList; groups already in the set stay single.
			for (MediaGroup photo : photoList) {
				selectedPhotos.add(photo);
			}
		} else {
			selectedPhotos.clear();
		}
		updateTitle();
		adapter.notifyDataSetChanged();
	}

	final void updateTitle() {
		if (actionMode != null) {
			// The title is the album_sel_title format, with the selected count as its first
			// argument.
			actionMode.setTitle(MessageFormat.format(selectTitleFormat,
					selectedPhotos.size()));
		}
	}

	@Override
	public void onDetach() {
		// Unregisters this view from the media manager.
		photoManager.removeListener(this);
	}

	@Override
	public boolean onEvent(int what, Object arg1) {
		switch (what) {
		case 196611:
		case 197121:
			// Reload events are ignored while the activity is not in the foreground.
			if (!activity.isForeground()) {
				break;
			}

			// Posted to the application's UI handler so that reloadPhotos and the adapter
			// notification run on that handler's thread, not the caller's.
			VApplication.getApp().uiHandler.post(new Runnable() {
				@Override
				public void run() {
					reloadPhotos();
				}
			});
			break;
		case 198657:
			VApplication.getApp().uiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Acts only while selection mode is on. It clears the selection, finishes the
					// action mode if one exists, then restores navigation and hides the dialog.
					if(inActionMode){
						if (actionMode != null) {
							selectAll(false);
							actionMode.finish();
						}
						exitActionMode();
					}
				}
			});
			break;
		default:
			break;
		}
		// Returns false for every event code.
		return false;
	}

	@Override
	public void refresh() {
		reloadPending = false;
		reloadPhotos();
	}

}
