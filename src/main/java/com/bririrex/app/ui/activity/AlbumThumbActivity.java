/*
 * Grid of local image and video thumbnails for one album, for the favorites list, or for a delete
 * mode that shows only images or only videos. loadItems picks the DAO queries from fileListKey and
 * deleteMode, swaps the adapter's list and then always queues AlbumLoadTask. A long press opens
 * selection mode with an action mode and a bottom popup menu. The share, favorite and delete
 * actions work on selectedItems and end by calling exitSelectionMode. The activity registers with
 * the media manager as an event listener from onCreate to onDestroy, and event 198657 posts a list
 * refresh to the UI handler.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.video.dao.AlbumDao;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.dialog.PopupDialog;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 本地相册缩略列表
 */
public class AlbumThumbActivity extends AbsActionbarActivity implements EventListener {
    /**
     * Action-bar title, read from the "title_key" extra in onCreate.
     */
    private String title = "";
    Context context;
    LocalMediaManager mediaManager;
    private AlbumDao albumDao;

    /**
     * items backs the adapter and is replaced as a whole in loadItems. selectedItems is a HashSet,
     * so selecting and removing depend on MediaItem's equals and hashCode.
     */
    List<MediaItem> items;
    HashSet<MediaItem> selectedItems;
    ThumbAdapter adapter;

    /** 本地媒资文件列表key */
    int fileListKey = 0;
    /**
     * Computed in onCreate as (screen width − 3 gaps) / 4 columns. For example, 1080 px with an 8
     * px gap gives (1080 − 24) / 4 = 264.
     */
    public int thumbSize = 0;

    /**
     * Used only in delete mode: 0 shows images, and any other value shows videos.
     */
    int deleteModeType;
    boolean inSelectionMode = false;
    boolean deleteMode = false;
    boolean isForeground = false;
    private ActionMode actionMode;
    private GridView gridView;
    private PopupDialog bottomMenuDialog;
    private DisplayMetrics displayMetrics;
    private ConfirmDialog2 deleteConfirmDialog;
    private String titleFormat;

    View.OnLongClickListener longClickListener = new ThumbItemLongClickListener(this);
    View.OnClickListener clickListener = new ThumbItemClickListener(this);

    /**
     * 打开多媒体文件
     */
    void openPreview(int position) {
        // The list is split into separate video and image URL lists in their original order, and
        // the tapped item's index inside its own list is recorded. For example, with items [img,
        // vid, img, vid] and position 2, imageList is [img0, img2] and imageIndexs is 1. Only the
        // list of the tapped item's type is sent to the viewer.
        ArrayList<String> betweenVideoUrls = new ArrayList<String>();
        ArrayList<String> betweenImageUrls = new ArrayList<String>();
        int videoIndexs = 0;
        int imageIndexs = 0;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if (item.isVideo()) {
                betweenVideoUrls.add(item.localUrl);
                if (i == position) {
                    videoIndexs = betweenVideoUrls.size() - 1;
                }
            } else {
                betweenImageUrls.add(item.localUrl);
                if (i == position) {
                    imageIndexs = betweenImageUrls.size() - 1;
                }
            }
        }
        String[] videoList = new String[betweenVideoUrls.size()];
        String[] imageList = new String[betweenImageUrls.size()];
        videoList = betweenVideoUrls.toArray(videoList);
        imageList = betweenImageUrls.toArray(imageList);
        if (items.get(position).isVideo()) {
            Intent intent = new Intent(this, LocalPlayerActivity.class);
            intent.putExtra("extra", videoList);
            intent.putExtra("position", videoIndexs);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("imgs_extr", imageList);
            intent.putExtra("img_pos", imageIndexs);
            final int requestCode = 0;
            // The image pager is started for a result with request code 0. The video player is
            // started without one.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The guard stops a second action mode from stacking up. The selection is cleared before the
     * action mode starts, and then the pressed view is clicked so the long-pressed item becomes
     * the first selection.
     */
    void startSelectionMode(View viewToSelect) {
        if (inSelectionMode) {
            // already started
            return;
        }
        inSelectionMode = true;
        bottomMenuDialog.showAtBottom();
        setAllSelected(false);
        actionMode = startSupportActionMode(new ActionModeCallback(this));
        if (viewToSelect != null) {
            viewToSelect.performClick();
        }
    }

    /** 载入列表项 */
    void loadItems(boolean useCache) {
        // With useCache set, the list is filled at once from the DAOs, each query capped at 300
        // rows, so a mixed list can hold up to 600. Keys: -10 all images, -20 all videos, -30
        // images and videos, -40 favorites, and any other value is an album id. AlbumLoadTask is
        // queued whether or not useCache is set.
        if (useCache) {
            List<MediaItem> tmpItems = new ArrayList<MediaItem>();
            if (deleteMode) {
                if (deleteModeType == 0) {
                    // 删除模式下，显示图片列表
                    tmpItems.addAll(mediaManager.imageDao.queryLatestCount(300));
                } else {
                    // 删除模式下，显示视频列表
                    tmpItems.addAll(mediaManager.videoDao.listLatest(300));
                }
            } else {
                if (fileListKey == -10) {
                    // 全部图片
                    tmpItems.addAll(mediaManager.imageDao.queryLatestCount(300));
                } else if (fileListKey == -20) {
                    // 全部视频
                    tmpItems.addAll(mediaManager.videoDao.listLatest(300));
                } else if (fileListKey == -30) {
                    // 全部图片和视频
                    tmpItems.addAll(mediaManager.imageDao.queryByFileType(0, 300));
                    tmpItems.addAll(mediaManager.videoDao.listByFileTypeLimit(0, 300));
                } else if (fileListKey == -40) {
                    // 收藏
                    tmpItems.addAll(mediaManager.imageDao.queryFaveLimited(true, 300));
                    tmpItems.addAll(mediaManager.videoDao.listFavoritesLimit(true, 300));
                } else {
                    tmpItems.addAll(mediaManager.imageDao.queryLatestByAlbum(fileListKey, 300));
                    tmpItems.addAll(mediaManager.videoDao.listByAlbumLimit(fileListKey, 300));
                }
            }
            // The adapter is marked invalid before the list is replaced and then told it changed,
            // so it never reads from a list that is halfway swapped.
            adapter.notifyDataSetInvalidated();
            items = tmpItems;
            adapter.notifyDataSetChanged();
        }

        TaskExecutor.execute(new AlbumLoadTask(this));
    }

    /**
     * Adds every item or clears the set, then refreshes the "n selected" title and redraws the
     * grid.
     */
    final void setAllSelected(boolean selectAll) {
        if (selectAll) {
            for (MediaItem item : items) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.clear();
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    final void exitSelectionMode(boolean performClick) {
        // The action mode is finished only when performClick is true. The rest of the reset
        // happens either way.
        if (actionMode != null && performClick) {
            actionMode.finish();
        }
        inSelectionMode = false;
        bottomMenuDialog.dismiss();
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the bottom menu for selection mode. In the favorites list (-40) the middle action
     * shows as unfavorite. All entries start visible, and the rules below can only hide them.
     */
    private void setupPopupMenu() {
        BottomActionClickListener listener = new BottomActionClickListener(this);
        View contentView = View.inflate(this, R.layout.activity_album_popup_menu, null);
        contentView.findViewById(R.id.share_item).setOnClickListener(listener);
        contentView.findViewById(R.id.favorite_item).setOnClickListener(listener);
        contentView.findViewById(R.id.delete_item).setOnClickListener(listener);

        bottomMenuDialog = new PopupDialog(this, contentView);

        ImageView favoriteIcon = (ImageView) contentView.findViewById(R.id.favorite_item_icon);
        TextView favoriteTxt = (TextView) contentView.findViewById(R.id.favorite_item_txt);
        if (fileListKey == -40) {
            favoriteIcon.setImageResource(R.drawable.menu_bottom_uncollection_selector);
            // 取消收藏
            favoriteTxt.setText(getString(R.string.action_unfavorite));
        } else {
            favoriteIcon.setImageResource(R.drawable.menu_bottom_favorite_selector);
            // 收藏
            favoriteTxt.setText(getString(R.string.action_favorite));
        }

        View viewShare = contentView.findViewById(R.id.share_item);
        View viewShareLine = contentView.findViewById(R.id.share_item_line);
        View viewFavorite = contentView.findViewById(R.id.favorite_item);
        View viewFavoriteLine = contentView.findViewById(R.id.favorite_item_line);
        View viewDelete = contentView.findViewById(R.id.delete_item);

        viewShare.setVisibility(View.VISIBLE);
        viewShareLine.setVisibility(View.VISIBLE);
        viewFavorite.setVisibility(View.VISIBLE);
        viewFavoriteLine.setVisibility(View.VISIBLE);
        viewDelete.setVisibility(View.VISIBLE);
        // Delete mode hides share and favorite. Otherwise, the all-videos list (-20) hides share
        // when video sharing is off.
        if (deleteMode) {
            // 删除模式下，不显示分享和收藏
            viewShare.setVisibility(View.GONE);
            viewShareLine.setVisibility(View.GONE);
            viewFavorite.setVisibility(View.GONE);
            viewFavoriteLine.setVisibility(View.GONE);
        } else {
            if (!SdkConfig.videoShareEnabled && fileListKey == -20) {
                viewShare.setVisibility(View.GONE);
                viewShareLine.setVisibility(View.GONE);
            }
        }
        // These two checks run after the mode checks, so they can hide share in any list.
        if (SdkConfig.isShareDisabled()) {
            viewShare.setVisibility(View.GONE);
            viewShareLine.setVisibility(View.GONE);
        }
        if (SdkConfig.deviceType == DeviceType.Custom_DOD) {
            // For this device type only the share entry is hidden, and its divider line stays as
            // set above.
            viewShare.setVisibility(View.GONE);
        }

    }

    /**
     * The selection is sorted into MediaItem's natural order before URIs are built. Images are
     * shared first, with shareFile for one and shareFiles for several. Videos are refused with a
     * toast when video sharing is off or when images were also selected, and in that second case
     * the images have already been shared. Selection mode is always closed at the end.
     */
    final void shareSelected() {
        ArrayList<Uri> intentImgUris = new ArrayList<Uri>();
        ArrayList<Uri> intentVideoUris = new ArrayList<Uri>();

        ArrayList<MediaItem> listItems = new ArrayList<MediaItem>(selectedItems.size());
        listItems.addAll(selectedItems);
        Collections.sort(listItems);

        Uri imgUri;
        Uri videoUri;
        for (MediaItem item : listItems) {
            if (item.isVideo()) {
                String playUrl = VideoItem.toFileUrl(item.localUrl);
                videoUri = Uri.parse(playUrl);
                intentVideoUris.add(videoUri);
            } else {
                String imgUrl = ImageItem.toFileUrl(item.localUrl);
                imgUri = Uri.parse(imgUrl);
                intentImgUris.add(imgUri);
            }
        }

        boolean hasImg = false;
        if (!intentImgUris.isEmpty()) {
            hasImg = true;
            if (intentImgUris.size() == 1) {
                ShareHelper.getInstance().shareFile(this, false, "", intentImgUris.get(0), ShareHelper.TYPE_IMAGE);
            } else {
                ShareHelper.getInstance().shareFiles(this, false, "", intentImgUris, ShareHelper.TYPE_IMAGE);
            }
        }
        if (!intentVideoUris.isEmpty()) {
            if (!SdkConfig.videoShareEnabled) {
                ToastUtils.showShortRes(R.string.media_tips_no_allow_share_video);
            } else if (hasImg) {
                // 不允许同时选择图片和视频进行分享
                ToastUtils.showShortRes(R.string.media_tips_no_allow_both);
            } else {
                if (intentVideoUris.size() == 1) {
                    ShareHelper.getInstance().shareFile(this, false, "", intentVideoUris.get(0), ShareHelper.TYPE_VIDEO);
                } else {
                    ShareHelper.getInstance().shareFiles(this, false, "", intentVideoUris, ShareHelper.TYPE_VIDEO);
                }
            }
        }

        exitSelectionMode(true);
    }

    /**
     * Applies the favorite menu action to the selection. In the favorites list (-40) it clears the
     * favorite flag, drops the items from the grid and finishes the activity if nothing is left.
     * In any other list it marks them as favorites.
     */
    final void deleteSelected() {
        if (fileListKey == -40) {
            adapter.notifyDataSetInvalidated();
            for (MediaItem item : selectedItems) {
                item.favorite = false;
                items.remove(item);
            }
            // setFavorite is called before selectedItems is cleared, because it needs the same
            // set.
            mediaManager.setFavorite(selectedItems, false);
            selectedItems.clear();
            if (items.isEmpty()) {
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            for (MediaItem item : selectedItems) {
                item.favorite = true;
            }
            mediaManager.setFavorite(selectedItems, true);
        }
        exitSelectionMode(true);
    }

    /**
     * A two-button confirm dialog with the delete-file message. Confirm is handled by
     * DialogConfirmClickListener, and autoDismiss is set.
     */
    final void showNetworkSwitchConfirm() {
        ConfirmDialog2 dlg = new ConfirmDialog2(context, "network_switch_confirm_dlg");
        dlg.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        dlg.setMessage(context.getString(R.string.album_confirm_delete_file));
        dlg.setConfirmListener(new DialogConfirmClickListener(this, dlg));
        dlg.autoDismiss = true;
        dlg.show();
    }

    /**
     * Removes the selected items from the grid, asks the media manager to delete the files and
     * shows a toast. When the list is empty the activity finishes and returns before the adapter
     * is notified.
     */
    final void removeSelectedFiles() {
        adapter.notifyDataSetInvalidated();
        for (MediaItem item : selectedItems) {
            items.remove(item);
        }
        mediaManager.deleteFiles(selectedItems);
        selectedItems.clear();
        ToastUtils.makeText(this, R.string.album_tips_delete_completed, Toast.LENGTH_SHORT).show();
        if (items.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
    }

    final void updateTitle() {
        if (actionMode != null) {
            // The {0} in the format gets the selection count. For example, 3 selected items show
            // the format with 3. Nothing is set while no action mode exists.
            actionMode.setTitle(MessageFormat.format(titleFormat, selectedItems.size()));
        }
    }

    /**
     * 获取视频的时长
     *
     * @param localUrl 视频文件路径
     * @return 视频文件时长，未找到时为-1
     */
    public long queryVideoDuration(String localUrl) {
        Logger.d("AlbumThumbActivity", "queryVideoDurationByFilePath localUrl = " + localUrl);
        long duration = -1;
        Cursor videoCursor = getAppContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.DATA + "=?", new String[]{localUrl}, null);
        if (videoCursor != null) {
            Logger.d("AlbumThumbActivity", "videoCursor != null");
            while (videoCursor.moveToNext()) {
                Logger.d("AlbumThumbActivity", "videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) = " + videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                if (localUrl.equals(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)))) {
                    //存在匹配的数据文件地址,则获取 duration 字段数据值
                    duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    break;
                }
            }
            videoCursor.close();
        } else {
            Logger.d("AlbumThumbActivity", "videoCursor == null");
        }

        Logger.d("AlbumThumbActivity", "queryVideoDurationByFilePath duration = " + duration);

        return duration;
    }

    @Override
    public boolean onEvent(int what, Object arg) {
        switch (what) {
            // Event 198657 is posted to the application's UI handler instead of being handled
            // inline, so the refresh runs on that handler's thread. onEvent always returns false.
            case 198657: {
                VApplication.getInstance().uiHandler.post(new MediaListUpdateRunnable(this));
            }
            break;

        }
        return false;
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title_key");
        getSupportActionBar().setTitle(title);

        mediaManager = SdkContext.getInstance().mediaManager;
        albumDao = mediaManager.albumDao;
        setContentView(R.layout.activity_album_thumb);
        PlayerUiHelper.apply(this);
        items = new ArrayList<MediaItem>();
        selectedItems = new HashSet<MediaItem>();

        // Delete mode is turned on by the mere presence of the key, whatever its value. A missing
        // type defaults to 0, which means images.
        Bundle extrabundle = getIntent().getExtras();
        if (extrabundle != null) {
            fileListKey = extrabundle.getInt("file_list_key");
            deleteMode = extrabundle.containsKey("key_delete_mode_id");
            deleteModeType = extrabundle.getInt("key_delete_mode_type", 0);
        }

        titleFormat = getString(R.string.album_n_files_selected);

        gridView = (GridView) findViewById(R.id.media_grid);
        // Four columns, which matches the three gaps used for thumbSize below.
        gridView.setNumColumns(4);
        adapter = new ThumbAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setVerticalScrollBarEnabled(false);

        deleteConfirmDialog = new ConfirmDialog2(this, "confirm_delete_file_dlg");
        deleteConfirmDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        deleteConfirmDialog.setMessage(getString(R.string.album_confirm_delete_file));
        deleteConfirmDialog.autoDismiss = true;

        displayMetrics = getResources().getDisplayMetrics();
        int itemInterval = getResources().getDimensionPixelSize(R.dimen.cache_video_thumb_interval);
        thumbSize = (displayMetrics.widthPixels - itemInterval * 3) / 4;

        // fileListKey and deleteMode are read from the extras above before loadItems and
        // setupPopupMenu use them.
        loadItems(true);
        setupPopupMenu();

        // The activity registers for two event codes, but onEvent acts only on 198657.
        // removeListener in onDestroy undoes both registrations.
        mediaManager.addListener(197121, this);
        mediaManager.addListener(198657, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaManager.removeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        isForeground = false;
        super.onResume();

        // In delete mode the refresh is posted 20 ms later. Otherwise loadItems(false) skips the
        // direct queries and only queues the background load.
        if (deleteMode) {
            VApplication.getInstance().uiHandler.postDelayed(new DelayedRefreshRunnable(this), 20);
        } else {
            loadItems(false);
        }
    }

    @Override
    protected void onStop() {
        isForeground = false;
        super.onStop();
    }
}
