/*
 * Works in one of two modes, chosen by the "intext_id_curr_time" extra. With the extra, a
 * VideoDownLockView shows and tracks the downloads. Without it, the screen lists the download
 * manager's remote files and offers a popup to download the checked ones. In both modes the screen
 * is the event task's single download listener and a media-manager event listener. Every callback
 * is posted to the UI thread. In list mode every callback except start and progress just calls
 * reload, while progress updates the matching rows. onDestroy unregisters both listeners.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.download.ResDownloadHandler;
import com.bririrex.app.sdk.bz.res.DownloadProgressListener;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.http.HttpDownloader;
import com.bririrex.app.ui.handlerview.VideoDownLockView;
import com.bririrex.app.ui.widget.dialog.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 设备文件下载界面: lists the camera's event photos and videos (the download manager's remote list),
 * downloads or cancels one on a tap, the checked ones from the bottom menu, and opens those already on the phone.
 */
public class DownloadActivity extends AbsActionbarActivity implements DownloadProgressListener, EventListener {
    Context context;
    Device device;
    ResDownloadHandler downloadManager;
    HttpDownloader downloader = new HttpDownloader();
    /**
     * A snapshot of the remote list, taken afresh by each reload.
     */
    List<MediaItem> mediaItems;
    /**
     * The items of mediaItems whose files are on the phone, rebuilt by each reload.
     */
    List<MediaItem> localItems = new ArrayList<MediaItem>();
    /**
     * A set, so checking an item twice keeps one entry; reload drops entries no longer listed.
     */
    HashSet<MediaItem> checkedItems = new HashSet<MediaItem>();
    /**
     * The rows showProgress searches to find the one for a download.
     */
    List<DownloadViewHolder> holders = new ArrayList<DownloadViewHolder>();
    View.OnClickListener clickListener = new DownloadClickListener(this);
    PopupDialog selectionDialog;
    DownloadAdapter adapter;
    /** the lock view of a download at a moment (null on the event list): it shows each download's state */
    VideoDownLockView lockView;

    /** 刷新列表 (run on the UI thread) */
    final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    @Override
    protected boolean isSdkResumable() {
        return device.devType == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        device = SdkContext.getInstance().deviceManager.findDevice(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        // The screen closes before any listener is set, which leaves downloadManager null for
        // onDestroy's check.
        if (device == null) {
            finish();
            return;
        }
        downloadManager = SdkContext.getInstance().mediaManager.eventTask;
        if (getIntent().hasExtra("intext_id_curr_time")) {// 自定义下载: 从直播时间轴截取, 加锁并下载
            setContentView(R.layout.download_tab_user_defined);
            lockView = (VideoDownLockView) findViewById(R.id.video_down_lock_view);
            lockView.load(getIntent().getExtras());
            // Lock-view mode listens only for 196611, the album changes.
            downloadManager.listener = this;
            SdkContext.getInstance().mediaManager.addListener(196611, this);
            return;
        }
        setContentView(R.layout.download_activity_preview_layout);
        getSupportActionBar().setTitle(R.string.download_title_event_text);

        View menuView = View.inflate(this, R.layout.download_file_bottommenu_layout, null);
        menuView.findViewById(R.id.btn_download_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载选中项
                downloadManager.addItems(new ArrayList<MediaItem>(checkedItems));
                // addItems was given its own ArrayList copy, so clearing the set afterwards leaves
                // the queued list intact.
                checkedItems.clear();
                selectionDialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        selectionDialog = new PopupDialog(this, menuView);

        adapter = new DownloadAdapter(this);
        ((ListView) findViewById(R.id.lv_download)).setAdapter(adapter);
        // listener is a single field, so this screen replaces whichever listener was set before
        // it.
        downloadManager.listener = this;
        SdkContext.getInstance().mediaManager.addListener(197892, this);
        SdkContext.getInstance().mediaManager.addListener(196611, this);
        reload();
    }

    @Override
    protected void onDestroy() {
        if (lockView != null) {
            lockView.registerListeners();
        }
        // The listener is cleared only if it still points here, so a newer screen that took it
        // over keeps it.
        if (downloadManager != null && downloadManager.listener == this) {
            downloadManager.listener = null;
        }
        SdkContext.getInstance().mediaManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Takes the remote list again. An item not queued (checked false) counts as downloaded while its file is on the phone.
     */
    void reload() {
        // Copying the list means later changes to remoteFiles reach the adapter only through the
        // next reload.
        mediaItems = new ArrayList<MediaItem>(downloadManager.remoteFiles);
        localItems.clear();
        for (MediaItem item : mediaItems) {
            // For example, an unchecked item whose localUrl file exists becomes onDisk, while a
            // checked (queued) item keeps its earlier onDisk value.
            if (!item.checked) {
                item.onDisk = new File(item.localUrl).exists();
            }
            if (item.onDisk) {
                localItems.add(item);
            }
        }
        // Drops selections whose items have left the remote list; matching depends on MediaItem's
        // equals and hashCode.
        checkedItems.retainAll(mediaItems);
        adapter.notifyDataSetChanged();
    }

    /** 更新正在下载项的进度 */
    void showProgress(DownloadTaskInfo info) {
        for (DownloadViewHolder holder : holders) {
            // Rows are matched to a download by the local file path.
            if (holder.fileInfo != null && holder.fileInfo.localUrl.equals(info.localFile)) {
                int progress = info.getProgress();
                holder.progressWheel.setVisibility(View.VISIBLE);
                holder.progressWheel.setText(progress + "%");
                // The percentage becomes degrees of a full circle in integer arithmetic: 50 gives
                // 180, and 33 gives 118.
                holder.progressWheel.setProgress(progress * 360 / 100);
            }
        }
    }

    @Override
    public boolean onEvent(int event, Object data) {
        // 197892: 远程文件列表变化; 196611: a file of the phone's album added or deleted (the lock
        // view drops its downloaded clips no longer on the phone)
        runOnUiThread(lockView == null ? reloadRunnable : new Runnable() {
            @Override
            public void run() {
                lockView.removeMissing();
            }
        });
        return false;
    }

    @Override
    public void onStart(DownloadTaskInfo info) {
        // A start is drawn the same way as a progress update.
        onProgress(info);
    }

    @Override
    public void onProgress(final DownloadTaskInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lockView != null) {
                    lockView.onDownloadStart(info);
                } else {
                    showProgress(info);
                }
            }
        });
    }

    @Override
    public void onFinish(final DownloadTaskInfo info) {
        // In list mode, finish, stop and error all reload so each row shows its new state.
        runOnUiThread(lockView == null ? reloadRunnable : new Runnable() {
            @Override
            public void run() {
                lockView.onDownloadFinish(info);
            }
        });
    }

    @Override
    public void onStop(final DownloadTaskInfo info) {
        runOnUiThread(lockView == null ? reloadRunnable : new Runnable() {
            @Override
            public void run() {
                lockView.onDownloadCancel(info);
            }
        });
    }

    @Override
    public void onError(final DownloadTaskInfo info) {
        runOnUiThread(lockView == null ? reloadRunnable : new Runnable() {
            @Override
            public void run() {
                lockView.onDownloadFail(info);
            }
        });
    }
}
