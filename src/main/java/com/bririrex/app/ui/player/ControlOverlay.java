/*
 * Base class for a player control layer that shows and hides a root view and can schedule an
 * automatic hide. show posts message 1 to a ControlHideHandler, which later calls hide(false);
 * both show and hide notify every registered VisibilityListener, and hide also calls the
 * subclass's onVisibilityChanged. Subclasses supply bindViews, which runs through initViews, and
 * may override the onBeforeShow and onAfterShow hooks around show. release cancels any pending
 * hide, drops all listeners and hides the view if it is still visible.
 */
package com.bririrex.app.ui.player;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.bririrex.app.ui.widget.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制层控制类
 */
public abstract class ControlOverlay {
    public AbsMediaPlayer player;
    public Activity activity;
    /** 控制栏是否显示 */
    private boolean visible = false;
    protected View rootView;
    private WeakHandler<ControlOverlay> hideHandler;
    private List<VisibilityListener> listeners = new ArrayList<VisibilityListener>();

    public ControlOverlay(Activity activity, AbsMediaPlayer player, View rootView) {
        // The same overlay is both the target of the hide and the handler's owner.
        this.hideHandler = new ControlHideHandler(this, this);
        this.activity = activity;
        this.rootView = rootView;
        this.player = player;
    }

    public void setPlayer(AbsMediaPlayer player) {
        this.player = player;
    }

    protected abstract void bindViews(View rootView);

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public abstract void onVisibilityChanged(boolean visible);

    public void initViews() {
        bindViews(rootView);
    }

    public void show() {
        show(0);
    }

    public void onBeforeShow() {

    }

    public void onAfterShow() {

    }

    public boolean isShowing() {
        return visible;
    }

    public void hide(boolean fromUser) {

        // The subclass hook receives fromUser, not the new visibility, and runs before the view is
        // set to GONE.
        onVisibilityChanged(fromUser);

        rootView.setVisibility(View.GONE);

        for (VisibilityListener listener : listeners) {
            listener.onVisibilityChanged(false);
        }
        // visible is cleared only after the listeners ran, so isShowing still returns true inside
        // their callbacks.
        visible = false;
    }

    /**
     * hideDelayMs is the delay in ms before an automatic hide. A new delay replaces any pending one,
     * but 0 leaves an already scheduled hide in place.
     */
    public void show(int hideDelayMs) {
        onBeforeShow();
        // visible is set before onAfterShow and the listeners run, so they already see isShowing()
        // as true.
        visible = true;
        rootView.setVisibility(View.VISIBLE);
        if (hideDelayMs != 0) {
            // Removing first leaves at most one pending hide; for example, show(3000) followed by
            // show(5000) leaves only the 5000 ms hide.
            hideHandler.removeMessages(1);
            Message msg = hideHandler.obtainMessage(1);
            hideHandler.sendMessageDelayed(msg, hideDelayMs);
        }
        onAfterShow();
        for (VisibilityListener listener : listeners) {
            listener.onVisibilityChanged(true);
        }
    }

    public void release() {
        // 移除handler循环事件
        hideHandler.removeMessages(1);

        // Listeners are cleared before the final hide, so that hide reaches only the subclass hook
        // and no listener.
        listeners.clear();

        if (isShowing()) {
            hide(false);
        }
    }

}
