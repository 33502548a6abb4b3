/*
 * Drives the slide-out menu header: it binds the menu's views, hides items by device type and
 * owner mode, opens a screen for each tapped item, and keeps the nickname, cover and two badges
 * current from SDK events. refreshAndRegister reads the user, binds the views and sets the badges,
 * and only then subscribes to six event codes on three SDK managers. onEvent does no view work
 * itself; it posts one small runnable per code to the application's main handler, and those
 * runnables read and write the package-private fields user, notifyView, unreadView, nicknameView
 * and coverView. unregister removes this listener from all three managers.
 */
package com.bririrex.app.ui.slide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.SlideFeedbackActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.io.File;

public class SlideHeaderView implements View.OnClickListener, View.OnTouchListener,com.bririrex.app.sdk.event.EventListener {
    private Activity activity;
    private View rootView;

    /**
     * Current account, read from the user manager in refreshAndRegister and replaced by
     * UserUpdateRunnable; while null, initViews leaves nickname and cover at their layout
     * defaults.
     */
    User user;
    private View feedbackView;
    private View helpView;
    /**
     * Badges shared with the runnables: notifyView follows camera connection and then state group
     * 1282, unreadView follows whether any device is known.
     */
    View notifyView, unreadView;
    private View aboutView;
    private View settingView;
    private View profileView;
    /**
     * Bound only in owner mode, so both stay null outside it.
     */
    EmojiconTextView nicknameView;
    ImageView coverView;

    /**
     * Only keeps the references and claims touches on the root; no view is bound until
     * refreshAndRegister runs.
     */
    public SlideHeaderView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        rootView.setOnTouchListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {

        // Profile, nickname and cover are wired only in owner mode; outside it the nickname text
        // is simply hidden.
        if(SdkConfig.isOwnerMode) {
            profileView = rootView.findViewById(R.id.slideLeftProfileView);
            profileView.setOnClickListener(this);

            nicknameView = (EmojiconTextView)rootView.findViewById(R.id.nicknameTxt);
            coverView = (ImageView) rootView.findViewById(R.id.coverImgView);

            if (user != null) {
                // The cover is loaded only from a set path whose file exists; otherwise the
                // layout's image stays.
                if(!StringUtils.isEmpty(user.localCoverPath)&&new File(user.localCoverPath).exists()) {
                    coverView.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
                }
                // A logged-out user shows the default nickname string instead of the stored one.
                nicknameView.setString(user.isLogon ? user.nickName : activity
                        .getString(R.string.str_slide_left_header_nickname_default));
            }
        }else {
            rootView.findViewById(R.id.nicknameTxt).setVisibility(View.GONE);
        }

        // These items are bound in every mode; updateMenuVisibility may hide some of them
        // afterwards.
        feedbackView = rootView.findViewById(R.id.slideLeftFeedbackView);
        feedbackView.setOnClickListener(this);

        helpView = rootView.findViewById(R.id.slideLeftHelpView);
        helpView.setOnClickListener(this);

        settingView = rootView.findViewById(R.id.slideLeftSettingView);

        notifyView = rootView.findViewById(R.id.slideLeftDeviceMsgNum);

        settingView.setOnClickListener(this);

        aboutView = rootView.findViewById(R.id.slideLeftAboutView);

        unreadView = rootView.findViewById(R.id.slideLeftDeviceUnreadNum);

        aboutView.setOnClickListener(this);
    }

    /**
     * 根据当前的业务环境更新菜单项的显示与隐藏
     */
    private void updateMenuVisibility() {
        // Every device-type branch below hides the same two items, device messages and help; they
        // differ only in which type, or DeviceChecks' custom-device test, triggers it.
        if (SdkConfig.deviceType == DeviceType.Youmera || SdkConfig.deviceType == DeviceType.Autoculus) {
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);
        }

        if (SdkConfig.deviceType == DeviceType.Custom_kupai) {
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);

        } else if (SdkConfig.deviceType == DeviceType.Custom_eroad) {
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);

        } else if (SdkConfig.deviceType == DeviceType.Custom_philips) {
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);

        } else if(SdkConfig.deviceType == DeviceType.Custom_NE){
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);

        } else if(DeviceChecks.isCustomDevice()) {
            rootView.findViewById(R.id.slideLeftDeviceMsgView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftHelpView).setVisibility(View.GONE);
        }

        // Outside owner mode the device and feedback sections are hidden too, whatever the device
        // type.
        if (!SdkConfig.isOwnerMode) {
            rootView.findViewById(R.id.slideLeftDeviceView).setVisibility(View.GONE);
            rootView.findViewById(R.id.slideLeftFeedbackView).setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the header is shown, and again whenever the header should reload: it rebinds
     * views and repeats the addListener calls each time.
     */
    public void refreshAndRegister() {
        // Read before initViews, which uses it to fill the nickname and cover.
        user = SdkContext.getInstance().userManager.user;

        initViews();
        updateMenuVisibility();

        // One or more known devices shows the unread badge; an empty list hides it.
        if (SdkContext.getInstance().deviceManager.getDevices().size() > 0) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }

        // Hidden while connected to the camera, shown otherwise; FlagBadgeRunnable later sets it
        // from state group 1282 instead.
        if(SdkContext.getInstance().wifiController.connector.isConnectedToCamera())
            notifyView.setVisibility(View.GONE);
        else
            notifyView.setVisibility(View.VISIBLE);

        // Subscribes to exactly the codes onEvent handles: one device-manager code, one
        // state-handler code and four user-manager codes. This comes after binding so a posted
        // runnable finds the views set.
        SdkContext.getInstance().deviceManager.addListener(459009, this);
        SdkContext.getInstance().stateHandler.addListener(328193,this);
        SdkContext.getInstance().userManager.addListener(1048577,this);
        SdkContext.getInstance().userManager.addListener(1048578,this);
        SdkContext.getInstance().userManager.addListener(1048579,this);
        SdkContext.getInstance().userManager.addListener(1048580,this);
    }

    /**
     * Removes this listener from each of the three managers refreshAndRegister used.
     */
    public void unregister() {
        SdkContext.getInstance().deviceManager.removeListener(this);
        SdkContext.getInstance().stateHandler.removeListener(this);
        SdkContext.getInstance().userManager.removeListener(this);
    }


    @Override
    public boolean onEvent(int what, Object obj) {
        // Each known code posts one runnable to the main handler; any other code is ignored, and
        // the method always returns false.
        switch (what) {
            case 459009:
                VApplication.getInstance().mainHandler.post(new UnreadBadgeRunnable(this));
                break;
            // Codes 1048577 and 1048579 pass obj on to a runnable that casts it to User, so those
            // events must carry a User.
            case 1048577:
                VApplication.getInstance().mainHandler.post(new UserUpdateRunnable(this, obj));
                break;
            case 1048578:
                VApplication.getInstance().mainHandler.post(new ResetNicknameRunnable(this));
                break;
            case 1048579:
                VApplication.getInstance().mainHandler.post(new CoverUpdateRunnable(this, obj ));
                break;
            case 1048580:
                VApplication.getInstance().mainHandler.post(new NicknameUpdateRunnable(this));
                break;
            case 328193:
                VApplication.getInstance().mainHandler.post(new FlagBadgeRunnable(this));
        }
        return false;
    }

    /**
     * 在屏幕上有item选中视图处理click事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slideLeftProfileView:
                // Passes null to notifyNetworkState, the call DeviceConnector.setListener uses to
                // set the connector's listener, before opening the next screen; feedback does the
                // same.
                SdkContext.getInstance().wifiController.connector.notifyNetworkState(null);
                if (SdkContext.getInstance().userManager.isLogon()) {
                    // 进入用控制面板
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    // SINGLE_TOP stops a repeated tap from stacking a second copy when that screen
                    // is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else {
                    // 进入登陆界面
                    Intent intent = new Intent(activity, LogonActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
                break;
            case R.id.slideLeftSettingView:
                Intent intent = new Intent(activity, SlideSettingActivity.class);
                // CLEAR_TOP reuses an instance already in the task and finishes the activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.slideLeftFeedbackView:
                SdkContext.getInstance().wifiController.connector.notifyNetworkState(null);
                intent = new Intent(activity, SlideFeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.slideLeftHelpView:
                intent = new Intent(activity, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The help page address and title travel as extras named web_url and title.
                intent.putExtra("web_url", activity.getString(R.string.camrecorder_help_addr));
                intent.putExtra("title", activity.getString(R.string.shortcut_help_name));
                activity.startActivity(intent);
                break;
            case R.id.slideLeftAboutView:
                intent = new Intent(activity, SlideAboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理触屏事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 防止事件下传
        return v.getId() == rootView.getId();
    }
}
