/*
 * Builds the app settings screen from two panes: a menu pane (detailContainer) and a content pane
 * where sub-pages are swapped in through the fragment back stack. onCreateView inflates the layout
 * and binds each menu row to onClick. It also subscribes to the state handler and the device
 * manager, then sets the badge and row visibility. onClick either pushes a sub-fragment through
 * showSubFragment, which slides the content pane in, or starts a separate activity. onBackPressed
 * pops those sub-pages and slides the menu pane back once none remain. Events from the two
 * subscriptions post runnables to the application handler, and onDestroy unregisters both
 * subscriptions.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.bz.record.service.VideoStateHandler;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.pref.PrefStore;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.PaiUListActivity;
import com.bririrex.app.ui.activity.SlideAboutActivity;
import com.bririrex.app.ui.activity.UuidFetchActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

import java.util.ArrayList;

/**
 * Listens for one event code from the state handler and one from the device manager; onEvent
 * returns false for every code.
 */
public class SettingAppFramgent extends AbsFragment implements View.OnClickListener, EventListener
{
    private ActionBar actionBar2 = null;

    /**
     * Returns null until onCreateView has inflated rootView, so any caller that runs earlier gets
     * null.
     */
    private View findView(int id){
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Driven by static SdkConfig flags and the device manager's pending list, and dereferences
     * redDot, so it must run after onCreateView binds the views. The UUID-modify row is only ever
     * made visible here, inside the DDPai branch; when the flag is off it keeps its layout
     * default.
     */
    private void refreshVisibility() {
        if(SdkConfig.deviceType == DeviceType.DDPai)
        {
            findView(R.id.setting_protocol_group).setVisibility(View.VISIBLE);
            if (SdkConfig.uuidModifyEnabled){
                findView(R.id.modify_uuid_setting_view).setVisibility(View.VISIBLE);
            }
        }
        else {
            findView(R.id.setting_protocol_group).setVisibility(View.GONE);
        }
        if (SdkConfig.deviceType == DeviceType.Custom_philips){
            findView(R.id.setting_about_group).setVisibility(View.GONE);
        }else {
            findView(R.id.setting_about_group).setVisibility(View.VISIBLE);
        }
        if (DeviceChecks.isCustomDevice() || SdkConfig.deviceType == DeviceType.Custom_NE) {
            findView(R.id.setting_general_lay).setVisibility(View.GONE);
        } else {
            findView(R.id.setting_general_lay).setVisibility(View.VISIBLE);
        }

        // The red dot is shown while at least one entry is pending, e.g. a size of 1 shows it and
        // 0 hides it.
        if(SdkContext.getInstance().deviceManager.pendingList.size() > 0){
            redDot.setVisibility(View.VISIBLE);
        }else{
            redDot.setVisibility(View.GONE);
        }


        if (SdkConfig.uuidFetchEnabled){
            findView(R.id.setting_uuid_hit).setVisibility(View.VISIBLE);
        }else{
            findView(R.id.setting_uuid_hit).setVisibility(View.GONE);
        }

    }

    /**
     * Confirm goes to SettingConfirmClickListener and cancel to DismissClickListener; both get
     * this fragment and the dialog, so they can act on either.
     */
    private void showDeleteConfirm() {
        ConfirmDialog2 cfgDlg = new ConfirmDialog2(getActivity(), "delete_devcie_confirm_dlg");
        cfgDlg.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
        cfgDlg.setMessage(getString(R.string.delete_binded_device_hint));
        cfgDlg.autoDismiss=true;
        cfgDlg.setConfirmListener(new SettingConfirmClickListener(this, cfgDlg));
        cfgDlg.setCancelListener(new DismissClickListener(this, cfgDlg));
        cfgDlg.show();
    }

    /**
     * Confirmed from the delete dialog: forgets every bound device, its Wi-Fi config, its list
     * entry and its database row, keyed by bssid as the cameras tab does for one device.
     */
    void performDelete() {
        DeviceConnectManager deviceManager = SdkContext.getInstance().deviceManager;
        WifiConnector connector = SdkContext.getInstance().wifiController.connector;
        // Iterates over a snapshot copy because the body removes each device from the live list
        // returned by getDevices().
        for (Device device : new ArrayList<Device>(deviceManager.getDevices())) {
            // The network id is looked up by bssid before the device's list entry and database row
            // are removed.
            connector.removeNetwork(connector.getNetworkIdByBssid(device.bssid));
            deviceManager.getDevices().remove(device);
            deviceManager.deviceStore.deleteByBssid(device.bssid);
        }
    }

    private VideoStateHandler stateHandler;
    private ViewGroup contentContainer;
    private View detailContainer;
    private ImageView newBadge, updateBadge;
    ImageView redDot;//红点显示
    private ImageView previewIcon, deviceIcon;
    private View rootView;
    private EditText scaleEditText;
    private Button scaleButton;
    /**
     * Each call adds one unnamed back-stack entry, and onBackPressed counts these entries to
     * decide between popping and returning to the menu pane. commitAllowingStateLoss lets the
     * commit go through even after the activity has saved its state. The slide animation runs only
     * for the first sub-page; later ones replace content inside the already visible pane.
     */
    public void showSubFragment(AbsFragment subFragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.setting_content_main_lay, subFragment);
        currentFragment = subFragment;
        
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        
        //是否显示子菜单
        if (contentContainer.getVisibility() != View.VISIBLE) {
            contentContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right));
            contentContainer.setVisibility(View.VISIBLE);
            detailContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_left));
            detailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldConnect() {
        return false;
    }
    
    private AbsFragment currentFragment;
    private boolean pendingClick = false;
    
    @Override
    public boolean onEvent(int event, Object data) {
        switch (event) {
        case 328193:
            VApplication.getInstance().handler.post(new SettingAppRefreshRunnable(this));
            break;
        case 459009:
            VApplication.getInstance().handler.post(new SettingAppVisibilityRunnable(this));
            break;
        }
        return false;
    }
    
    /**
     * Returns true only when no sub-page is shown: the action bar is reset and zoom animations are
     * set for the following activity transition. While a sub-page is shown it returns false. A
     * current fragment with a custom menu keeps the back press unless force is set. Otherwise,
     * with count 2 the top entry is popped and the previous sub-page becomes current. With count 1
     * or 0 the panes swap back to the menu. pendingClick is cleared on every path.
     */
    public boolean onBackPressed(boolean force) {
        boolean stopEvent;
        if (contentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            
            boolean backToMain = false;
            if (currentFragment != null && !force && currentFragment.hasCustomMenu()) {
                pendingClick = false;
                backToMain = false;
            } else {
                backToMain = true;
            }
            if (!backToMain) {
                stopEvent = false;
                pendingClick = false;
            } else {
                // The count was taken before the pop. With 2 or more entries a previous sub-page
                // remains, so the content pane stays and becomes the current page again.
                if (count > 1) {
                    // The immediate pop makes findFragmentById on the next line see the previous
                    // sub-page rather than the one being removed.
                    fm.popBackStackImmediate();
                    currentFragment = (AbsFragment) fm.findFragmentById(R.id.setting_content_main_lay);
                    updateActivityActionBar();
                } else {
                    // With count 0 there is nothing to pop, and the code only swaps the panes
                    // back.
                    if (count > 0) {
                        fm.popBackStack();
                    }
                    currentFragment = null;
                    detailContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_left));
                    detailContainer.setVisibility(View.VISIBLE);
                    contentContainer.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_right));
                    contentContainer.setVisibility(View.GONE);
                    updateTitle();
                    updateActivityActionBar();
                }
                stopEvent = false;
                pendingClick = false;
            }
            
        } else {
            resetActivityActionBar();
            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            stopEvent = true;
            pendingClick = false;
        }
        return stopEvent;
    }
    
    @Override
    protected String getTitle() {
        return null;
    }
    
    /**
     * Only toggles the new badge from whether the state handler holds state for group 1282; it is
     * called on creation and again when the menu pane comes back.
     */
    public void updateTitle() {
        if (stateHandler.hasStateForGroup(1282)) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        pendingClick = true;
        switch (v.getId()) {
        case R.id.setting_storage_lay:
            SettingAppStorageFragment storageFragment = new SettingAppStorageFragment();
            storageFragment.setTitleEnabled(false);
            showSubFragment(storageFragment);
            break;
        case R.id.setting_traffic_lay:
            SettingAppTrafficFragment trafficFragment = new SettingAppTrafficFragment();
            trafficFragment.setTitleEnabled(false);
            showSubFragment(trafficFragment);
            break;
        case R.id.setting_language_lay:
            SettingAppLanguageFragment languageFragment = new SettingAppLanguageFragment(SettingAppFramgent.this);
            languageFragment.setTitleEnabled(false);
            showSubFragment(languageFragment);
            break;
        case R.id.setting_upgrade_lay:
            Intent intent4 = new Intent(getActivity(), PaiUListActivity.class);
            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent4);
            break;
        case R.id.delete_device_bt:
            showDeleteConfirm();
            break;
        case R.id.setting_traffic_commit:
            // Empty input is ignored. A parsed value is stored only within 1.0 to 2.0 inclusive:
            // "1.5" is saved and "2.5" gets the range toast. Non-numeric text throws inside
            // parseFloat and is only logged. onCreateView reads the same key back, so a saved
            // value shows up next time the page is built.
            if (!StringUtils.isEmpty(scaleEditText.getText().toString())) {
                try {
                    float scalef = Float.parseFloat(scaleEditText.getText().toString());
                    if(scalef >= 1.0f && scalef<=2.0f){
                        PrefStore.put("ui_scale_multiple_tagfloat",scalef);
                        ToastUtils.showLong("保存成功，重启APP生效");
                    }else{
                        ToastUtils.showLong("输入放大倍数应该在1.0到2.0之间");
                    }
                } catch (Exception e) {
                    Logger.e("SettingAppFragment",e.toString());
                }
            }

            break;
        case R.id.setting_general_lay:
            SettingAppGeneralFragment fragment = new SettingAppGeneralFragment();
            fragment.setTitleEnabled(false);
            showSubFragment(fragment);
            break;
        case R.id.setting_about_lay:
            Intent it = new Intent(getActivity(), SlideAboutActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            break;
        case R.id.setting_protocol_lay:
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", getString(R.string.setting_app_protocol_url));
            intent.putExtra("title", getString(R.string.menu_protocol));
            startActivity(intent);
            break;
        case R.id.setting_uuid_hit ://记录uuid

            Intent it2 = new Intent(getActivity(), UuidFetchActivity.class);
            it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it2);
            break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // stateHandler must be assigned here, before updateTitle dereferences it at the end of
        // this method.
        stateHandler = SdkContext.getInstance().stateHandler;
        
        // Inflates with a null parent, so no layout params from container are applied to rootView.
        rootView = inflater.inflate(R.layout.setting_app_main, null);
        PlayerUiHelper.applyScale(rootView);
        
        contentContainer = (ViewGroup) findView(R.id.setting_content_main_lay);
        detailContainer = findView(R.id.setting_detail_main_lay);

        newBadge = (ImageView) findView(R.id.setting_new_iv);
        updateBadge = (ImageView) findView(R.id.setting_update_iv);
        previewIcon = (ImageView) findView(R.id.setting_traffic_iv);
        deviceIcon = (ImageView) findView(R.id.setting_storage_iv);
        redDot = (ImageView)findView(R.id.red_dot);

        scaleEditText = (EditText) findView(R.id.setting_traffic_desc);
        scaleEditText.setText(PrefStore.get("ui_scale_multiple_tagfloat", PlayerUiHelper.defaultScale)+"");
        scaleButton = (Button)findView(R.id.setting_traffic_commit);
        scaleButton.setOnClickListener(this);
        findView(R.id.setting_upgrade_lay).setOnClickListener(this);
        findView(R.id.setting_storage_lay).setOnClickListener(this);
        findView(R.id.setting_traffic_lay).setOnClickListener(this);
        findView(R.id.setting_language_lay).setOnClickListener(this);
        findView(R.id.setting_general_lay).setOnClickListener(this);
        findView(R.id.delete_device_bt).setOnClickListener(this);
        findView(R.id.setting_about_lay).setOnClickListener(this);
        findView(R.id.setting_protocol_lay).setOnClickListener(this);
        findView(R.id.setting_uuid_hit).setOnClickListener(this);

        // Paired with the two removals in onDestroy.
        stateHandler.addListener(328193, this);
        SdkContext.getInstance().deviceManager.addListener(459009, this);
        
        // Both calls run last because they dereference the badge and row views bound above.
        updateTitle();
        refreshVisibility();
        
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state handler listener is removed without naming a code, while the device manager
        // removal names the same code used when adding.
        stateHandler.removeListener(this);
        SdkContext.getInstance().deviceManager.removeListener(459009, this);
    };
    
}
