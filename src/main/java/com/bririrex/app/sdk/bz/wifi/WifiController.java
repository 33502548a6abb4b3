/*
 * Holds the SDK's shared Wi-Fi state: the known device list, the settings, a pending device and
 * phone details. It also builds the four Wi-Fi modules, which read this state back through their
 * owner reference. Every module is constructed before any is registered, because registration can
 * reach sibling modules; the connector, for one, takes hotspotWatcher from here. init then
 * snapshots or refreshes the current network and starts scanning.
 */
package com.bririrex.app.sdk.bz.wifi;

import android.content.Context;
import android.os.Build;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.connect.ConnectionStateTracker;
import com.bririrex.app.sdk.bz.wifi.connect.ConnectionWatcher;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.bz.wifi.connect.WifiScanner;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络控制器,包含网络扫描，监视网络变化接口
 * 
 */
public class WifiController extends BaseManager {

    public static int UNSET_VALUE = -1;

    public static int DEFAULT_MODE = 2;

    /* wifi 环境变量 */
    public List<Device> devices = new ArrayList<Device>();

    public WifiScanner scanner;

    public ConnectionStateTracker hotspotWatcher;

    public WifiConnector connector;

    public ConnectionWatcher poller;

    public VConfig settings = new VConfig();

    /**
     * Read by WifiConnector.reconnectPending, which reconnects only when its devType is not 2.
     */
    public Device pendingDevice;

    private String deviceName;

    private String deviceModel;

    private String systemVersion;

    public WifiController(Context context) {
        super(context);
        initModules();
    }

    private void initModules() {
        scanner = new WifiScanner(this, context);
        hotspotWatcher = new ConnectionStateTracker(this, context);
        connector = new WifiConnector(this, context);
        poller = new ConnectionWatcher(this, context);
        scanner.register();
        hotspotWatcher.register();
        connector.register();
        poller.register();
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        systemVersion = Build.BRAND + " " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns the first device whose bssid equals the argument exactly (case-sensitive), or null
     * when none matches or the list is empty.
     */
    public Device findDeviceById(String bssid) {
        for (Device device : devices) {
            if (device.bssid.equals(bssid)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void init() {
        super.init();
        // Custom devices only snapshot the current network; others call refresh, which first
        // reports the network state and then snapshots.
        if (DeviceChecks.isCustomDevice() || SdkConfig.deviceType == DeviceType.Custom_NE) {
            connector.recordOriginalNetwork();
        } else {
            connector.refresh();
        }
        scanner.start();
    }

    public void setSettings(VConfig newSettings) {
        // A null argument keeps the previous settings, so settings never becomes null here.
        if (newSettings != null) {
            settings = newSettings;
        }
    }

    public void setPendingDevice(Device recentDevice) {
        this.pendingDevice = recentDevice;
    }

    /**
     * 设置当前的连接设备列表
     */
    public void setDevices(List<Device> devList) {
        replaceDevices(devList, false);
    }

    /**
     * With replaceAll the list is copied, so the caller's later edits are not seen; otherwise the
     * caller's list object is kept and shared. A null list leaves the devices unchanged.
     */
    public void replaceDevices(List<Device> devList, boolean replaceAll) {
        if (devList != null) {
            if (replaceAll) {
                List<Device> newDevices = new ArrayList<Device>();
                newDevices.addAll(devList);
                devices = newDevices;
            } else {
                devices = devList;
            }
        }
    }

    public Device findDeviceByName(String ssid) {
        for (Device device : devices) {
            if (device.ssid.equals(ssid)) {
                return device;
            }
        }
        return null;
    }

    public String getDeviceName() {
        // Never returns null: an unset name becomes the empty string.
        if (deviceName == null) {
            deviceName = "";
        }
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public boolean isNetworkAvailable() {
        return TaskExecutor.isNetworkAvailable(context);
    }


}
