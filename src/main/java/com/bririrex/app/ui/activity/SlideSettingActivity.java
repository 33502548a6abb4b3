/*
 * A settings screen that swaps between a side panel of setting items and a fragment container.
 * Tapping a traffic, storage, language or general item calls showFragment, which puts a new
 * fragment on the back stack, slides the container in and hides the panel. Back, the home button
 * and a rightward fling all go through navigateBack, which pops fragments and slides the panel
 * back once the stack empties. The transitioning flag is set by showFragment and cleared only by
 * navigateBack. Event 328193 from the SDK state handler is registered in onCreate, removed in
 * onDestroy, and answered by posting a ReloadRunnable to the main handler.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.record.service.VideoStateHandler;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.SettingAppGeneralFragment;
import com.bririrex.app.ui.fragment.SettingAppLanguageFragment;
import com.bririrex.app.ui.fragment.SettingAppStorageFragment;
import com.bririrex.app.ui.fragment.SettingAppTrafficFragment;
import com.bririrex.app.ui.player.GestureUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

/** 
 * ***************************************************************
 * 名称: SlideSettingActivity.java
 * 描述: 侧滑设置
 * *************************************************************** 
 */ 
public class SlideSettingActivity extends AbsActionbarActivity implements GestureDetector.OnGestureListener, View.OnClickListener, EventListener {
    /**
     * Shared SDK state handler taken from SdkContext in onCreate; it drives the badge and delivers
     * event 328193 to this activity.
     */
    private VideoStateHandler eventCenter;
    private ActionBar actionBar = null;

    private GestureDetector gestureDetector;
    private View rootView;
    private ViewGroup fragmentContainer;
    private View mainPanel;
    /**
     * Fragment last passed to showFragment, cleared when navigateBack returns to the panel;
     * navigateBack consults it for hasCustomMenu.
     */
    private AbsFragment currentFragment;
    /**
     * Bound to the view with id storage_icon, and shown or hidden by updateBadge.
     */
    private ImageView featureBadge;
    private ImageView trafficIcon;
    private ImageView generalIcon;
    private ImageView languageIcon;

    /**
     * True from a showFragment call until the next navigateBack; while set, further showFragment
     * calls do nothing.
     */
    private boolean transitioning = false;
    
    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    /**
     * Non-forced back step, so a fragment reporting hasCustomMenu keeps the screen where it is;
     * onBackPressed and onFling reuse this path.
     */
    @Override
    public void onLanguageChanged() {
        navigateBack(false);
    }

    @Override
    public boolean onEvent(int event, Object object) {
        // The listener may be called off the main thread, so the reload is posted to the
        // application's main handler rather than run here.
        switch(event){
            case 328193:
                VApplication.getInstance().mainHandler.post(new ReloadRunnable(this));
                break;
        }
        return false;
    }

    /**
     * The badge is visible only while the state handler reports state for group 1282; navigateBack
     * calls this again when the panel returns.
     */
    public void updateBadge() {
        if(eventCenter.hasStateForGroup(1282)) {
            featureBadge.setVisibility(View.VISIBLE);
        }else {
            featureBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Sets which panel items exist for the configured device type; the about item is hidden for
     * every device type.
     */
    private void updateVisibility() {
        if (SdkConfig.deviceType == DeviceType.DDPai) {
            // 拍客
            findViewById(R.id.left_item_feature).setVisibility(View.VISIBLE);
            if (SdkConfig.showDdPaiFeature) {
                findViewById(R.id.feature_switch_icon).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.left_item_feature).setVisibility(View.GONE);
        }
        if (SdkConfig.deviceType == DeviceType.Custom_philips) {
            findViewById(R.id.bug_report_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bug_report_divider).setVisibility(View.VISIBLE);
        }
        // The general item is shown only when the device is neither a custom device nor Custom_NE.
        if (!DeviceChecks.isCustomDevice() && SdkConfig.deviceType != DeviceType.Custom_NE ) {
            findViewById(R.id.left_item_general).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.left_item_general).setVisibility(View.GONE);
        }
        findViewById(R.id.left_item_about).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While a fragment is shown, back goes only through the non-forced navigateBack, which
        // pops the back stack and syncs the panel state. Otherwise super handles the system back.
        if (fragmentContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
        onLanguageChanged();
    }

    @Override
    public void onClick(View v) {
        // Panel items either start another activity or open a settings fragment; the switch item
        // asks for confirmation first.
        switch (v.getId()) {
        case R.id.left_item_main:{
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing PaiUListActivity forward and closes the
            // activities above it in the task.
            Intent intent = new Intent(this, PaiUListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        }
        case R.id.left_item_traffic:{
            showFragment(new SettingAppTrafficFragment());
            break;
        }
        case R.id.left_item_storage: {
            showFragment(new SettingAppStorageFragment());
            break;
        }
        case R.id.left_item_language:{
            showFragment(new SettingAppLanguageFragment());
            break;
        }
        case R.id.left_item_general:{
            showFragment(new SettingAppGeneralFragment());
            break;
        }
        case R.id.left_item_bug_report:{
            // WebActivity receives the feedback page address and title through the web_url and
            // title extras.
            Intent intent = new Intent(this, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", getString(R.string.about_feedback_url));
            intent.putExtra("title", getString(R.string.about_feedback));
            startActivity(intent);
            break;
        }
        case R.id.left_item_about:{
            Intent intent = new Intent(this, SlideAboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        }
        case R.id.left_item_switch:{
            showDeleteConfirm();
            break;
        }
        default:{
            break;
        }
        }
    }

    /**
     * 显示删除设备确认对话框
     */
    private void showDeleteConfirm() {
        // The string argument identifies this dialog; the confirm button gets ExitClickListener
        // and the cancel button gets DismissClickListener, both given this activity and the
        // dialog.
        final ConfirmDialog2 mDialogUtils = new ConfirmDialog2(this, "delete_devcie_confirm_dlg");
        mDialogUtils.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        mDialogUtils.setMessage(getString(R.string.dev_switch_confirm_dlg_msg));
        mDialogUtils.cancelable =true;
        // 确定删除
        View.OnClickListener positiveListener = new ExitClickListener(this, mDialogUtils);
        mDialogUtils.setConfirmListener(positiveListener);
        
        View.OnClickListener negativeListener = new DismissClickListener(this, mDialogUtils);
        mDialogUtils.setCancelListener(negativeListener);
        mDialogUtils.show();
    }
    
    /**
     * Ignored while a transition is pending. Otherwise the fragment replaces whatever is in the
     * container and goes on the back stack.
     */
    public void showFragment(AbsFragment f) {
        if (!transitioning) {
            transitioning = true;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction xaction = fm.beginTransaction();
            // Set fragment
            xaction.replace(R.id.fragment_container, f);
            currentFragment = f;
            xaction.addToBackStack(null);
            // commitAllowingStateLoss does not throw if the activity's state was already saved,
            // but the transaction may then be lost on restore.
            xaction.commitAllowingStateLoss();
            // The slide animations run only when the container is first shown; replacing one
            // fragment with another inside a visible container is not animated.
            if (fragmentContainer.getVisibility() != View.VISIBLE) {
                // Translate fragment container
                fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                fragmentContainer.setVisibility(View.VISIBLE);
                mainPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
                mainPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.app_name);
        // The state handler must be assigned before the listener registration and updateBadge
        // below, which both use it.
        this.eventCenter = SdkContext.getInstance().stateHandler;
        setContentView(R.layout.slide_setting);
        PlayerUiHelper.apply(this);
        // This activity is also the gesture listener, so its onFling receives the detector's
        // flings.
        gestureDetector = new GestureDetector(this,this);
        rootView = findViewById(R.id.root_view);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(true);

        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        mainPanel = findViewById(R.id.main_panel);
        featureBadge = (ImageView) findViewById(R.id.storage_icon);
        trafficIcon = (ImageView) findViewById(R.id.traffic_icon);
        generalIcon = (ImageView) findViewById(R.id.general_icon);
        languageIcon = (ImageView) findViewById(R.id.language_icon);
        // main
        findViewById(R.id.left_item_main).setOnClickListener(this);
        // traffic
        findViewById(R.id.left_item_traffic).setOnClickListener(this);
        // storage
        findViewById(R.id.left_item_storage).setOnClickListener(this);
        // language
        findViewById(R.id.left_item_language).setOnClickListener(this);
        // general
        findViewById(R.id.left_item_general).setOnClickListener(this);
        // switch dev
        findViewById(R.id.left_item_switch).setOnClickListener(this);
        // bug report
        findViewById(R.id.left_item_bug_report).setOnClickListener(this);
        // about
        findViewById(R.id.left_item_about).setOnClickListener(this);
        
        // Registered here and removed in onDestroy, so the activity gets event 328193 only between
        // those two calls.
        eventCenter.addListener(328193, this);
        
        updateBadge();
        updateVisibility();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case android.R.id.home: {
                // The home button forces the back step, skipping the hasCustomMenu check that the
                // back key and fling honour.
                navigateBack(true);
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
    
    /**
     * With the container visible, a fragment with a custom menu stops a non-forced call early.
     * With two or more back-stack entries one entry is popped and the container stays up; with one
     * entry it is popped and the panel slides back in with the app title and a fresh badge. With
     * the container hidden the activity finishes and slides out downward.
     */
    private void navigateBack(boolean force) {
        if(fragmentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager mgr = getSupportFragmentManager();
            int count = mgr.getBackStackEntryCount();
            if((currentFragment != null)&& !force && currentFragment.hasCustomMenu()) {
                return;
            }
            if(count > 1) {
                mgr.popBackStack();
            }
            else {
                if(count > 0) {
                    mgr.popBackStack();
                }
                currentFragment = null;
                mainPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
                mainPanel.setVisibility(View.VISIBLE);
                fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                fragmentContainer.setVisibility(View.GONE);
                actionBar.setTitle(getString(R.string.app_name));
                updateBadge();
            }
        }
        else {
            finish();
            this.overridePendingTransition(R.anim.stub, R.anim.slide_out_bottom);
        }
        transitioning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Only flings inside a 30-degree angle, as judged by GestureUtils.isWithinAngle, are consumed.
     * A rightward move of more than 50 pixels goes back: a fling from x 100 to x 180 moves 80 and
     * goes back, while one from 100 to 60 is consumed without going back.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean consumed = false;

        boolean withinAngle = GestureUtils.isWithinAngle(e1, e2, 30);
        if (!withinAngle) {
            return consumed;
        }

        // 向右滑动时返回
        if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
            this.onLanguageChanged();
        }
        consumed = true;

        return consumed;
    }

    public void onShowPress(MotionEvent e) {
        
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate.
        eventCenter.removeListener(328193, this);
    }

    
}
