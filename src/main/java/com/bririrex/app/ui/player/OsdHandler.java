/*
 * Handles every message sent to MediaController's uiHandler. Player event codes (260–268) set the
 * player state and the play button, while codes 0 and 2–5 are the controller's own state refresh,
 * time display, auto-hide tick and hint timers. It works on the controller's package-visible
 * fields directly. After its switch it always passes the message on to the subclass hook
 * onMessage, and once release has nulled uiHandler it handles nothing.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.widget.WeakHandler;

class OsdHandler extends WeakHandler<MediaController>{
    final MediaController owner;

    OsdHandler(MediaController owner, MediaController mediaController) {
        super(mediaController);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(owner.uiHandler==null) return;
        switch (msg.what) {
            case 0:
                owner.updateState(owner.player.getState());
                break;
            // Playback start also starts the auto-hide loop.
            case 260: // 开始播放
                owner.player.setState(PlayerState.PLAYER_PLAYING);
                owner.playButton.setImageResource(R.drawable.pause_selecor);
                owner.scheduleHide(true);
                owner.playButton.setEnabled(true);
                break;
            case 261: // 暂停
                owner.player.setState(PlayerState.PLAYER_PAUSE);
                owner.playButton.setImageResource(R.drawable.play_selecor);
                owner.playButton.setEnabled(true);
                break;
            case 262: // 停止
                owner.player.setState(PlayerState.PLAYER_STOP);
                owner.playButton.setImageResource(R.drawable.play_selecor);
                owner.playButton.setEnabled(true);
                break;
            case 265: // 播放结束
                // Players of type TcpAndMediaPlayer move on to the next item. Others are stopped
                // and then marked END, in that order because stop() can change the state itself
                // (TcpDirectMediaPlayer's sets IDLE).
                if(owner.player instanceof TcpAndMediaPlayer){
                    ((TcpAndMediaPlayer)owner.player).playNext();
                }else{
                    Logger.info("VMediaController", "play ended ,stop it again.");
                    owner.player.stop();
                    owner.player.setState(PlayerState.PLAYER_END);
                    owner.playButton.setImageResource(R.drawable.play_selecor);
                    owner.playButton.setEnabled(true);
                    ((AbsPlayerActivity)owner.activity).onPlayerEvent(0);
                }
                break;
            case 266: // 播放出错
                owner.player.setState(PlayerState.PLAYER_ERR);
                owner.playButton.setImageResource(R.drawable.play_selecor);
                owner.playButton.setEnabled(true);
                break;
            case 2: // 刷新播放时间
                if(owner.timeText!=null)
                    owner.showTime(owner.timeText, msg.arg1, msg.arg2);
                break;
            case 3:{ // MSG_REFRESH
                // Only one refresh is kept pending, so extra scheduleHide calls don't multiply the
                // ticks.
                owner.uiHandler.removeMessages(3);
                owner.refreshCount++;
                if(owner.isShowing()){
                    owner.updateState(owner.player.getState());
                    if(owner.refreshCount > owner.maxRefreshCount){
                        Logger.info("VMediaController","mRefreshCount hide OSD.");
                        owner.hide(false);
                        owner.refreshCount =0;
                    }
                    // When not playing, ticking continues unconditionally. When playing, the loop
                    // re-arms through scheduleHide, which posts nothing while seeking, so the loop
                    // ends until something schedules it again.
                    if(owner.player.getState()!= PlayerState.PLAYER_PLAYING){
                        owner.uiHandler.sendEmptyMessageDelayed(3, owner.refreshDelay);
                    }
                    else{
                        owner.scheduleHide(true);
                    }
                }
                break;
            }
            case 4: { // MSG_CLEAR_HINT
                if(owner.hintText!=null){
                    owner.hintText.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 5: { // MSG_HINT
                // Pairs with showHint, so the hint clears 3000 ms after it was shown.
                owner.uiHandler.sendEmptyMessageDelayed(4, 3000);
                break;
            }
            case 268:
                owner.onReset();
                break;
            default:
                break;
        }
        // Runs for every code, including those handled above.
        owner.onMessage(msg);
    }
}
