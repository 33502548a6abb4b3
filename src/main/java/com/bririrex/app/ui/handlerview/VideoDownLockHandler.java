/*
 * Runs VideoDownLockView's UI updates on the handler's thread, keyed by message code. Code 1
 * writes currentTime as a clock to the seek bar's center text, 2 fades the progress bar in, 3
 * fades it out, and 4 sets firstLoad. The seek listeners, the selection listener and the list
 * updater post these codes, often delayed or after removing pending copies; any other code is
 * ignored.
 */
package com.bririrex.app.ui.handlerview;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.ui.widget.WeakHandler;

class VideoDownLockHandler extends WeakHandler<VideoDownLockView>{
    final VideoDownLockView videoView;

    /**
     * view is kept directly and used by handleMessage, while videoDownLockView is passed to the
     * WeakHandler constructor.
     */
    VideoDownLockHandler(VideoDownLockView view, VideoDownLockView videoDownLockView) {
        super(videoDownLockView);
        videoView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                videoView.editSeekBar.setCenterText(DateFormatter.formatClock(videoView.currentTime), true);
                break;
            case 2:
                // The animation is attached before the visibility change so the change is
                // animated.
                videoView.progressBar.setAnimation(AnimationUtils.loadAnimation(videoView.context,
                        R.anim.view_transition_alpha_enter));
                // 激活进度提示
                videoView.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                videoView.progressBar.setAnimation(AnimationUtils.loadAnimation(videoView.context,
                        R.anim.view_transition_alpha_exit));
                // 关闭进度提示
                videoView.progressBar.setVisibility(View.GONE);
                break;
            case 4:
                videoView.firstLoad = true;
                break;
        }
    }
}
