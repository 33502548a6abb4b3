package com.bririrex.app.ui.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

public class LocalMediaController extends MediaController {
    private ImageView collectButton, deleteButton, shareButton, scaleButton, primarySourceButton, secondarySourceButton;
    /**
     * Cycles through 0 and 1, and also 2 only when there are two or more sources; see
     * cycleScaleMode.
     */
    protected int scaleMode = 0;// surface的拉伸模式
    /**
     * Cached database row for the current file; it is fetched again whenever its localUrl no
     * longer matches the stripped mediaUrl.
     */
    private VideoItem fileInfo;
    private TextView durationText;

    public LocalMediaController(Activity activity, AbsMediaPlayer player, View rootView) {
        super(activity, player, rootView);
    }

    /**
     * Stops playback if it is running, then reopens the player with needEvent false so no cache
     * events are sent, and then updates the file name and favourite icon. An open failure is only
     * logged, and the name and icon are updated anyway.
     */
    private void playUrl(String url) {
        Logger.debug("LocalMediaCtrller", "play another url.");
        if (player.isPlaying()) {
            player.stop();
        }
        try {
            player.open(url, getStreamType(), false);
        } catch (PlayerException e) {
            Logger.exception("LocalMediaCtrller", e);
        }
        setFileName(url);

        //刷新是否已收藏
        refreshCollectIcon(false);
    }

    /**
     * Mode 2 plays the secondary path through bindListeners; any other mode replays the current
     * mediaUrl.
     */
    private void onSourceSwitch(int sourceMode) {
        if (sourceMode == 2) {
            bindListeners();
        } else {
            playUrl(mediaUrl);
        }
    }

    private void showDeleteDialog() {
        final String filePath = mediaUrl.replace("file://", "");
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity, "confirm_delete_file_dlg");
        dialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        dialog.setMessage(activity.getString(2131099793));
        dialog.autoDismiss = true;

        // The listener gets the path captured now, so a later change of mediaUrl does not change
        // which file is deleted.
        dialog.setConfirmListener(new DeleteConfirmListener(this, dialog, filePath));
        dialog.show();
    }

    /**
     * With reverse true the icon shows the opposite of the cached favorite flag, for use right
     * after storage was toggled but before the cache is. A missing row always shows icon
     * 2130838720.
     */
    private void refreshCollectIcon(boolean reverse) {
        String filePath = mediaUrl.replace("file://", "");
        // The lookup runs only when nothing is cached or the cached row belongs to another path,
        // for example after switching sources.
        if (fileInfo == null || !filePath.equals(fileInfo.localUrl)) {
            fileInfo = SdkContext.getInstance().mediaManager.videoDao.findByPath(filePath);
        }
        if (fileInfo != null) {
            //正常
            if (!reverse) {
                if (fileInfo.favorite) {
                    collectButton.setImageResource(2130838721);
                } else {
                    collectButton.setImageResource(2130838720);
                }
            } else {
                if (!fileInfo.favorite) {
                    collectButton.setImageResource(2130838721);
                } else {
                    collectButton.setImageResource(2130838720);
                }
            }
        } else {
            collectButton.setImageResource(2130838720);
        }
    }

    private void toggleCollect() {
        // fileInfo is looked up here too: a tap can come before the controls were first shown.
        refreshCollectIcon(false);
        if (null != fileInfo) {
            String filePath = mediaUrl.replace("file://", "");
            // Storage gets the negated flag first. refreshCollectIcon(true) then draws the new
            // state from the still-old cache, and only after that is the cached flag flipped.
            // Swapping the last two steps would draw the old state.
            SdkContext.getInstance().mediaManager.setVideoFavorite(filePath, !fileInfo.favorite);
            refreshCollectIcon(true);
            fileInfo.favorite = !fileInfo.favorite;
        }
    }

    private void shareCurrent() {
        // The stripped path is turned back into a file URL by VideoItem.toFileUrl and then parsed
        // into the Uri that is shared.
        ShareHelper.getInstance().shareFile(activity, false, "", Uri.parse(VideoItem.toFileUrl(mediaUrl.replace("file://", ""))), ShareHelper.TYPE_VIDEO);
    }

    private void cycleScaleMode() {
        scaleMode += 1;
        // With one source maxMode is 2, so the mode runs 0, 1, 0; with two sources it runs 0, 1,
        // 2, 0.
        int maxMode = ((LocalPlayerActivity)activity).getSourceCount() >= 2 ? 3 : 2;
        scaleMode = scaleMode % maxMode;
        // 只有存在第二视频源时才有模式2
        int btnSrc = 2130838713;
        int stringSrc = 2131099901;
        // Mode 0 keeps the defaults above; modes 2 and 1 replace both the icon and the toast text.
        if (scaleMode == 2) {
            btnSrc = 2130838712;
            stringSrc = 2131099900;
        } else if (scaleMode == 1) {
            btnSrc = 2130838714;
            stringSrc = 2131099902;
        }
        scaleButton.setImageResource(btnSrc);
        ToastUtils.makeText(activity, stringSrc, Toast.LENGTH_SHORT).show();
    }

    private void playPrimarySource() {
        // Stores the primary path in mediaUrl, so later favourite, share and delete actions act on
        // it.
        mediaUrl = ((LocalPlayerActivity)activity).getPrimaryPath();
        playUrl(mediaUrl);
    }

    /**
     * Looks up every button, registers this controller as its click listener, and sets the scale
     * icon to match the current scaleMode, so a mode set before binding is shown correctly.
     */
    @Override
    public void initViews2() {
        timeText = (TextView) rootView.findViewById(R.id.time_label);
        durationText = (TextView) rootView.findViewById(R.id.time);
        scaleButton = (ImageView) rootView.findViewById(R.id.btn_scale);
        scaleButton.setOnClickListener(this);
        int defaultMode = 2130838713;
        if (scaleMode == 0) {
            defaultMode = 2130838713;
        } else if (scaleMode == 1) {
            defaultMode = 2130838714;
        }
        else {
            defaultMode = 2130838712;
        }
        scaleButton.setImageResource(defaultMode);

        shareButton = (ImageView) rootView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        // The share button is hidden when SdkConfig.supportShare is false.
        if (!SdkConfig.supportShare) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        collectButton = (ImageView) rootView.findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(this);

        deleteButton = (ImageView) rootView.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        secondarySourceButton = (ImageView) rootView.findViewById(R.id.btn_secondary_source);
        secondarySourceButton.setOnClickListener(this);

        primarySourceButton = (ImageView) rootView.findViewById(R.id.btn_primary_source);
        primarySourceButton.setOnClickListener(this);

        // With zero or one source both source buttons are hidden; cycleScaleMode then never
        // reaches mode 2 either.
        if (((LocalPlayerActivity)activity).getSourceCount() <= 1) {
            secondarySourceButton.setVisibility(View.GONE);
            primarySourceButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // A nonzero scaleMode triggers onSourceSwitch: 2 moves to the secondary path and 1
            // replays mediaUrl. In every case the bar is then filled to its maximum and the
            // elapsed label copies the duration label.
            case 265:
                //播放视频源切换
                if (scaleMode != 0) {
                    onSourceSwitch(scaleMode);
                }
                progressBar.setProgress(progressBar.getMax());
                timeText.setText(durationText.getText());
                break;

            default:
                break;
        }
    }

    @Override
    protected void scheduleHide(boolean isDelay) {
        super.scheduleHide(isDelay);
        // Skipped while the user drags, so refreshed positions do not overwrite the drag. The bar
        // maximum is updated to the player length before the progress is set, so the progress is
        // not clamped to an older maximum.
        if (!seeking) {
            showTime(durationText, player.getLength(), 1);
            showTime(timeText, player.getTime(), 1);
            if(player.getLength() != progressBar.getMax()) {
                progressBar.setMax((int) player.getLength());
            }
            progressBar.setProgress((int) player.getTime());
        }
    }

    /**
     * Stores the secondary path from LocalPlayerActivity in mediaUrl and plays it; both the
     * secondary button and onSourceSwitch(2) call this.
     */
    protected void bindListeners() {
        mediaUrl = ((LocalPlayerActivity)activity).getSecondaryPath();
        playUrl(mediaUrl);
    }

    @Override
    public void onBeforeShow() {
        super.onBeforeShow();
        // Runs on each show using the cached row, which is fetched again only if the path has
        // changed.
        refreshCollectIcon(false);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every tap before the local-playback buttons are matched below.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_delete:
            showDeleteDialog();
            break;
            
        case R.id.btn_collect:
            toggleCollect();
            break;

        case R.id.btn_share:
            shareCurrent();
            break;

        case R.id.btn_scale:
            cycleScaleMode();
            break;

        case R.id.btn_primary_source:
            playPrimarySource();
            break;

        case R.id.btn_secondary_source:
            bindListeners();
            break;

        default:
            break;
        }
    }
}
