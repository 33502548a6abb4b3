/*
 * Drives the About screen. onCreate fills the version text and the update list, installs a
 * DownloadListener as the update manager's progress listener and subscribes to 459009, 459011 and
 * 459012. onDestroy removes both and stops any progress timer. onEvent posts its work to the main
 * handler before any view changes. The firmware push runs through showSelectDialog, connectDevice
 * and onConnected, with the listener classes they create moving it between steps. Upload sizes are
 * kept in downloadTask and shown by the loading or progress dialog.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.ui.util.DeviceConnector;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.dialog.DownloadProgressDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * About screen: app version, manual update check, the list of update packages (app /
 * camera) with their download state, the download progress of the packages (DownloadListener), and
 * pushing a downloaded firmware to a camera (SelectDeviceClickListener, ProgressCallback,
 * SwitchChangeListener, DownloadCallback); ActivityHandler shows the progress on the main thread.
 */
public class SlideAboutActivity extends AbsActionbarActivity implements View.OnClickListener, EventListener {
    /**
     * Receives message 3 from onEvent when an update check finishes.
     */
    ActivityHandler activityHandler = new ActivityHandler(this, this);
    /**
     * Shared by the manual check and the package download progress. updateProgress reuses it while
     * it is showing and replaces it otherwise.
     */
    LoadingDialog loadingDialog;
    DownloadProgressDialog progressDialog;
    /**
     * Created by updateProgress on the first report and kept afterwards, so a size missing from a
     * later report keeps its earlier value.
     */
    DownloadTaskInfo downloadTask;
    boolean isRetry;
    /**
     * Set by startProgressTimer and cancelled in onDestroy.
     */
    Timer progressTimer;
    /**
     * The camera chosen for the firmware push. connectDevice and onConnected both read it, so it
     * must be set before either runs.
     */
    Device selectedDevice;
    UploadListener downloadListener = new DownloadCallback(this);
    String downloadPath;
    /**
     * The adapter holds this same list object, so refreshList changes it in place rather than
     * replacing it.
     */
    List<DeviceFileEntry> fileList = new ArrayList<DeviceFileEntry>();
    private ArrayAdapter<DeviceFileEntry> adapter;
    View listLayout;
    ImageView toggleIcon;

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silde_activity_about_layout);
        getSupportActionBar().setTitle(R.string.activity_title_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.about_version_text)).setText(getString(R.string.app_name) + " "
                + SdkContext.getInstance().versionName);
        findViewById(R.id.about_check_btn).setOnClickListener(this);
        // Each row shows a type label (type 0 is the app, any other value a camera), then the file
        // name and version, then whether the package is downloaded.
        adapter = new ArrayAdapter<DeviceFileEntry>(this, R.layout.version_update_list_line, fileList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only inflation depends on convertView being null. Text is set on every call, so
                // recycled rows show the current entry.
                if (convertView == null) {
                    convertView = View.inflate(SlideAboutActivity.this, R.layout.version_update_list_line, null);
                }
                DeviceFileEntry entry = getItem(position);
                ((TextView) convertView.findViewById(R.id.update_name_text)).setText(getString(entry.type == 0
                        ? R.string.about_update_type_app : R.string.about_update_type_camera) + " " + entry.fileName
                        + " " + entry.version);
                ((TextView) convertView.findViewById(R.id.update_state_text)).setText(
                        entry.downloaded ? R.string.about_update_downed : R.string.about_update_undowned);
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.about_update_list)).setAdapter(adapter);
        listLayout = findViewById(R.id.about_update_list);
        toggleIcon = (ImageView) findViewById(R.id.about_list_toggle);
        toggleIcon.setOnClickListener(new VisibilityToggleListener(this));
        downloadPath = SdkConfig.rootPath;
        // The manager keeps a single progress listener in this field, so this replaces any earlier
        // one. onDestroy sets it back to null.
        SdkContext.getInstance().upgradeManager.listener = new DownloadListener(this);
        SdkContext.getInstance().upgradeManager.addListener(459009, this);
        SdkContext.getInstance().upgradeManager.addListener(459011, this);
        SdkContext.getInstance().upgradeManager.addListener(459012, this);
        // Shows what the manager already holds before any event arrives.
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops the manager from calling back into the destroyed activity.
        SdkContext.getInstance().upgradeManager.removeListener(this);
        SdkContext.getInstance().upgradeManager.listener = null;
        if (progressTimer != null) {
            // A Timer runs its task on its own thread, which keeps ticking after the screen is
            // gone unless it is cancelled.
            progressTimer.cancel();
        }
    }

    /** Shows the update manager's current list. */
    void refreshList() {
        fileList.clear();
        // updates is copied entry by entry, so later changes to it only show after the next
        // refreshList.
        fileList.addAll(SdkContext.getInstance().upgradeManager.updates);
        adapter.notifyDataSetChanged();
    }

    /** Offers the firmware update to the first camera that has a downloaded, newer package. */
    void showSelectDialog() {
        // Only the first matching camera, in deviceManager order, is offered. If no camera has a
        // downloaded package, no dialog appears.
        for (Device device : SdkContext.getInstance().deviceManager.getDevices()) {
            if (SdkContext.getInstance().upgradeManager.hasDownloadedFile(device)) {
                ConfirmDialog2 dialog = new ConfirmDialog2(this, "about_select_device_dlg");
                dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
                dialog.setMessage(device.getDisplayName() + ": " + getString(R.string.about_goto_update));
                dialog.setConfirmListener(new SelectDeviceClickListener(this, dialog, device));
                dialog.setCancelListener(new CancelClickListener(this, dialog));
                dialog.show();
                return;
            }
        }
    }

    /** Shows the progress dialog of the firmware upload (SwitchChangeListener). */
    void showDownloadDialog() {
        // Goes through runOnUiThread so callers on other threads can use it.
        runOnUiThread(new ShowProgressRunnable(this));
    }

    /** Joins the selected camera's Wi-Fi; ProgressCallback calls onConnected when it is reached. */
    void connectDevice() {
        sdkPlayback.connectToDevice(selectedDevice, new ProgressCallback(this));
    }

    /** On the selected camera's Wi-Fi: its session is checked and SwitchChangeListener uploads the firmware. */
    static void onConnected(SlideAboutActivity activity, boolean internet) {
        DeviceConnector.connect(activity, activity.selectedDevice, new SwitchChangeListener(activity), false);
    }

    /** Download of an update package: total size (code 1) or downloaded size (code 2); -1 keeps the value. */
    static void updateProgress(SlideAboutActivity activity, long downloaded, long total) {
        // A progress report can arrive before any task exists, so the first one creates it.
        if (activity.downloadTask == null) {
            activity.downloadTask = new DownloadTaskInfo();
        }
        // Example: a report of (-1, 2048000) sets only the total. A later (512000, -1) sets only
        // the downloaded size, and the text then shows both.
        if (total >= 0) {
            activity.downloadTask.totalSize = total;
        }
        if (downloaded >= 0) {
            activity.downloadTask.downloadedSize = downloaded;
        }
        String text = getProgressText(activity, activity.downloadTask);
        // A new dialog is made only when none is showing, for example after the check dialog has
        // closed. Otherwise the open one gets the new text.
        if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
            activity.loadingDialog = new LoadingDialog(activity, text);
            activity.loadingDialog.show();
        } else {
            activity.loadingDialog.setMessage(text);
        }
    }

    static void onDownloadDone(SlideAboutActivity activity, boolean success) {
        // The list is reloaded on success and on failure, so each row's downloaded state matches
        // the manager.
        activity.refreshList();
        ToastUtils.showShortRes(success ? R.string.about_update_downed : R.string.downloading_failed);
    }

    static String getProgressText(SlideAboutActivity activity, DownloadTaskInfo task) {
        return task.getDownloadedSizeText() + "/" + task.getTotalSizeText();
    }

    /** Fills the rest of the bar in one-second steps over duration ms while the camera installs. */
    static void startProgressTimer(SlideAboutActivity activity, DownloadTaskInfo task, int duration) {
        // Example: total 10,000,000, downloaded 4,000,000 and duration 30000 give 6,000,000 / 30 =
        // 200,000 per tick. A duration below 1000 counts as one second, and the step is at least
        // 1.
        long step = Math.max(1, (task.totalSize - task.downloadedSize) / Math.max(1, duration / 1000));
        activity.progressTimer = new Timer();
        // The first tick comes after one second, then one each second, on the timer's own thread.
        activity.progressTimer.schedule(new ProgressTimerTask(activity, task, step), 1000, 1000);
    }

    /** Keeps the progress dialog up while the camera installs the firmware and restarts. */
    void showResumeDialog() {
        // Created once with a maximum of 100 and reused on later calls. downloadTask must already
        // exist here.
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(this, 100, getString(R.string.device_update_progress_ing));
        }
        progressDialog.showWithProgress(downloadTask.getProgress());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_check_btn) {
            loadingDialog = new LoadingDialog(this, getString(R.string.about_con_version_check));
            // The dialog is shown before the check starts, so it is up while the manager works.
            // The 459011 handling in onEvent finishes the flow.
            loadingDialog.showFor(40);
            SdkContext.getInstance().upgradeManager.startCheck();
        }
    }

    @Override
    public boolean onEvent(int event, Object data) {
        // 459012: packages downloaded (data: a camera package is among them)
        if (event == 459012) {
            // data is passed on unchanged and handled by DelayedMessageRunnable on the main
            // handler.
            VApplication.getInstance().mainHandler.post(new DelayedMessageRunnable(this, data));
            return false;
        }
        // 459009: list changed; 459011: check finished. Views change on the main thread only.
        final boolean done = event == 459011;
        VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both 459009 and 459011 reload the list.
                refreshList();
                if (done) {
                    // On a finished check, message 3 is queued to activityHandler, then
                    // CheckDialogRunnable runs directly inside this main-thread post.
                    activityHandler.sendEmptyMessage(3);
                    new CheckDialogRunnable(SlideAboutActivity.this).run();
                }
            }
        });
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen. Every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
