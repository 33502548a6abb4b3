/*
 * Handler for AbsPlayerActivity that applies a few fixed UI reactions and then passes every
 * message on to the activity's own handleMessage. While isPaused is set, each message is dropped
 * before either step.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.WeakHandler;

class PlayerHandler extends WeakHandler<AbsPlayerActivity> {

    final AbsPlayerActivity activity;

    PlayerHandler(AbsPlayerActivity player, AbsPlayerActivity abstractplaceractivity) {
        super(abstractplaceractivity);
        this.activity = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isPaused) return;
        switch (msg.what) {
            case 4097:
                activity.onPlayerReady();
                break;

            case 274: {
                // 274 hides the controller only when the player is not stopped, while code 0 below
                // hides it unconditionally.
                if (!activity.isStopped) {
                    activity.clickArea.setVisibility(View.GONE);// 隐藏controller
                }
                break;
            }
            case 0:
                activity.clickArea.setVisibility(View.GONE);//控制控制器消失
                break;
            case 2:
                // Code 2 clears the thumbnail bitmap and hides the view. The null check lets
                // activities without a thumbnail view ignore it.
                if (activity.thumbnailView != null) {
                    activity.thumbnailView.setImageBitmap(null);
                    activity.thumbnailView.setVisibility(View.GONE);
                }
                break;
            case 9:
                activity.finish();
                break;
            case 266:
                // 266 shows the player error text and reports event -1 to the activity.
                activity.timeText.setText(R.string.player_error_info);
                activity.onPlayerEvent(-1);
                break;
            default:
                break;
        }
        // Runs for handled and unhandled codes alike, after the built-in reaction.
        activity.handleMessage(msg);
    }
}
