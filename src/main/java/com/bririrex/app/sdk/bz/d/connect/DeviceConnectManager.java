/*
 * Tracks the devices known to the app and the one currently connected, and drives the login
 * sequence against a device. Login runs from loginAndNotify to loginDevice, which requests a
 * session and authenticates. It then calls onDeviceConnected, which loads base info, optionally
 * checks hardware, negotiates capability through negotiateCapacity and finally marks the device
 * current. The devices list, currentDevice and the two listener fields are shared by these paths
 * and by onEvent, which reacts to wifi-scan, screen-lock and pending-download events registered in
 * init. Most other public methods send one IpcClient command to a device and return its
 * CommandResult, where code 0 means success throughout.
 */
package com.bririrex.app.sdk.bz.d.connect;

import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.api.json.JsonCommandResult;
import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.device.model.DeviceAttributes;
import com.bririrex.app.sdk.bz.device.model.DeviceCapacity;
import com.bririrex.app.sdk.bz.device.model.DeviceInfoItem;
import com.bririrex.app.sdk.bz.device.model.LogonInfo;
import com.bririrex.app.sdk.bz.device.model.PlaybackIndex;
import com.bririrex.app.sdk.bz.device.model.RemoteResourceStats;
import com.bririrex.app.sdk.bz.device.model.TimeConfig;
import com.bririrex.app.sdk.device.provider.DeviceProvider;
import com.bririrex.app.sdk.bz.device.query.DeviceQueryHelper;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.bz.wifi.helper.ConnectionChecker;
import com.bririrex.app.sdk.bz.wifi.model.WifiInfo2;
import com.bririrex.app.sdk.device.status.ScreenLockInfo;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.core.ModelLookup;
import com.bririrex.app.sdk.sync.SyncState;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.http.HttpDownloader;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Registered as an EventListener in init, so onEvent is the single entry point for the three
 * message types it subscribes to; init must run before the lookups see any stored device.
 */
public class DeviceConnectManager extends BaseManager implements EventListener {

    /**
     * Replaced by the stored list in init and passed to the wifi controller there; a reference
     * obtained from getDevices before init still points at the initial empty list.
     */
    List<Device> devices = new ArrayList<Device>();
    /**
     * Copy-on-write, so disconnectDevice can iterate it while listeners are added or removed from
     * other threads without a ConcurrentModificationException.
     */
    List<DeviceListener> listeners = new CopyOnWriteArrayList<DeviceListener>();
    /**
     * Single public callback, notified before the listeners list on disconnect; it is also the
     * only receiver of onConnected in onDeviceConnected.
     */
    public DeviceListener listener;
    /**
     * Set by onDeviceConnected through setCurrentDevice, and cleared by disconnectDevice and by
     * releaseSession when the released device is this same object.
     */
    private Device currentDevice;
    public DeviceProvider deviceStore;
    /** The updates waiting for the user (UpdaterMgr.updates, handed on by SdkContext); the settings tab shows a red dot while it is non-empty. */
    public List<?> pendingList = new ArrayList<Object>();
    /**
     * Built with a reference back to this manager and started only in init.
     */
    private DeviceQueryHelper queryHelper;

    public DeviceConnectManager(Context context) {
        super(context);
        // Uses the context field populated by the BaseManager constructor, which is why super runs
        // first.
        deviceStore = new DeviceProvider(this.context);
        queryHelper = new DeviceQueryHelper(this);
    }

    public boolean isCustomVersion(Device dev) {
        // Sends a query on every call; true only when the device reports version exactly 1, and
        // any failure maps to 0 and so to false.
        int ret = queryCustomVersion(dev);
        return 1 == ret;

    }

    /**
     * 设置为当前连接设备
     */
    public void setCurrentDevice(Device device) {
        this.currentDevice = device;
        // The wifi controller keeps its own pending device, so passing null (as disconnectDevice
        // does) clears both references together.
        SdkContext.getInstance().wifiController.setPendingDevice(device);
    }

    /**
     * 获取设备能力
     */
    private DeviceCapacity getCapacityInfo(Device curDev) {
        // Returns the device's own capacity object after forcing mode to 0 in place, so the object
        // negotiateCapacity sends and the one stored on the device are the same.
        DeviceCapacity capacity = curDev.capacity;
        capacity.mode = 0;
        return capacity;
    }

    /**
     * 查询custom version
     */
    private int queryCustomVersion(Device dev) {
        // Yields 0 when the command fails, when the result is not JSON, or when the "version" key
        // is missing or not an int.
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_CAR_CUSTOM_VERSION_QUERY, null);
        if (cmr.code == 0) {
            if (cmr instanceof JsonCommandResult) {
                JSONObject json = ((JsonCommandResult) cmr).json;
                try {
                    return json.getInt("version");
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
        return 0;

    }

    /**
     * 查询cammodel
     */
    private String queryCamModel(Device dev) {
        // Asks the device for a file name, downloads that file over HTTP from the device's IP into
        // the cache, loads it as Properties and reads "cammodel"; the result stays empty when a
        // step before parsing fails.
        String cam_model = "";
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.FAC_HWINFO_QUERY_TEST, null);
        if (cmr.code == 0) {
            if (cmr instanceof JsonCommandResult) {
                JSONObject json = ((JsonCommandResult) cmr).json;
                String filename = "";
                try {
                    filename = json.getString("filename");
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
                if (!StringUtils.isEmpty(filename)) {
                    String url = "http://" + dev.ipAddrStr + "/" + filename;
                    // Plain string concatenation, so cacheDir must end with a separator for the
                    // file to land inside that directory.
                    File hwfile = new File(SdkConfig.cacheDir + "hwInfo");
                    try {
                        // Removes the previous copy so the exists() check after the download
                        // reflects only this download.
                        if (hwfile.exists()) hwfile.delete();
                        HttpDownloader download = new HttpDownloader();
                        download.download(url, hwfile, null);
                        if (!hwfile.exists()) {
                            Logger.info(TAG, "download hwinfoFile file failed." + url);
                        } else {
                            FileInputStream inStream = null;
                            try {
                                inStream = new FileInputStream(hwfile);
                                Properties props = new Properties();
                                props.load(inStream);
                                // getProperty returns null when the key is absent, so callers can
                                // receive null rather than an empty string.
                                cam_model = props.getProperty("cammodel");
                            } catch (IOException e) {
                                Logger.info(TAG, e.toString());
                                cam_model = "";
                            } finally {
                                IoUtils.close(inStream);
                            }
                        }
                    } catch (IOException e) {
                        Logger.info(TAG, e.toString());
                    }
                }
            }
        }
        return cam_model;
    }

    private void startCleanCoverThread() {
        // Each call to init starts a new cleaner thread named "clean_cover_image_thread".
        DeviceFileCleaner cleanThread = new DeviceFileCleaner(this, "clean_cover_image_thread");
        cleanThread.start();
    }

    /**
     * 发送wifi连接、断开广播通知到ui进程
     */
    private void broadcastConnectState(boolean connect) {
        // The broadcast goes out only when the UI-process flag is set; the boolean state rides in
        // the EXTRA_CONNECT_STATE extra.
        if (SyncState.isUiProcess) {
            Intent intent = new Intent("vyou_action_name_ui_process_connect_dev");
            intent.putExtra(SyncState.EXTRA_CONNECT_STATE, connect);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void init() {
        super.init();
        // The stored list must be loaded before it is handed to the wifi controller a few lines
        // below.
        devices = deviceStore.listDevices();
        queryHelper.start();
        startCleanCoverThread();
        SdkContext.getInstance().wifiController.setDevices(devices);
        // Subscribes to message types 131074 and 131587 from the wifi controller and 197892 from
        // the media manager; onEvent has one case for each.
        SdkContext.getInstance().wifiController.addListener(131074, 1000, this);
        SdkContext.getInstance().wifiController.addListener(131587, 1000, this);
        SdkContext.getInstance().mediaManager.addListener(197892, 1000, this);
    }

    public boolean isAllowAuth(Device device) {
        boolean allow = false;
        // A null device is never allowed.
        if (null == device) {
            return allow;
        }
        // An already connected device returns true without any network traffic.
        if (device.isConnected) {
            return true;
        }
        Logger.debug(TAG, "start judge dev is allow auth.");
        // Performs a real session request followed by authentication; true only when both return
        // code 0.
        int code = IpcClient.sendCommand(device, ApiType.DEV_LOGIN_SESSION_REQ, null).code;
        if (code == 0) {
            allow = (0 == IpcClient.sendCommand(device, ApiType.DEV_LOGIN_AUTH, null).code);
        }
        return allow;
    }

    public void addListener(DeviceListener listener) {
        // Nulls are ignored and duplicates are not filtered, so a listener added twice is notified
        // twice.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public boolean setSuperDownload(Device dev, boolean isExportAllData) {
        // The boolean is sent as the command payload; true only when the device answers code 0.
        int code = IpcClient.sendCommand(dev, ApiType.DEV_SUPER_DOWNLOAD, isExportAllData).code;
        return (0 == code);
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void removeListener(DeviceListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removes only the first occurrence of a duplicated listener.
                listeners.remove(listener);
            }
        }
    }

    public List<Device> getDevices() {
        // Returns the live list, not a copy.
        return devices;
    }

    /**
     * 按设备唯一id进行查询
     */
    public Device findDeviceById(String id) {
        // Linear scan returning the first match or null; every entry needs a non-null devUuid,
        // because equals is called on it.
        Device dev = null;
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device tmp = iterator.next();
            if (tmp.devUuid.equals(id)) {
                dev = tmp;
                break;
            }
        }
        return dev;
    }

    /**
     * 根据devUuid、bssid查询设备对象
     */
    public Device findDevice(String devUuid, String bssid) {
        // Both devUuid and bssid must match, and every entry needs both fields non-null.
        Device dev = null;
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device tmp = iterator.next();
            if (tmp.devUuid.equals(devUuid) && tmp.bssid.equals(bssid)) {
                dev = tmp;
                break;
            }
        }
        return dev;
    }

    /**
     * 查询最后一次登录的设备
     */
    public Device getLastLoginDevice() {
        // onDeviceConnected clears this flag on every listed device before setting it on the newly
        // connected one; the first flagged entry wins.
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device tmp = iterator.next();
            if (tmp.isLastLogin) {
                return tmp;
            }
        }
        return null;
    }

    public void sendLogonInfo(Device dev) {
        // Fills the device's own LogonInfo object in place with phone name, model and current time
        // before sending it; the outcome is only logged.
        LogonInfo logonInfo = dev.logonInfo;
        logonInfo.phoneImei = SdkContext.getInstance().wifiController.getDeviceName();
        logonInfo.phoneModel = SdkContext.getInstance().wifiController.getDeviceModel();
        logonInfo.logonTime = (DateFormatter.format(new Date()));
        logonInfo.phoneOs = "Unknown";
        if (IpcClient.sendCommand(dev, ApiType.DEV_SEND_LOGON_INFO, logonInfo).code != 0) {
            Logger.info(TAG, "send logon info to device fail.");
        } else {
            Logger.info(TAG, "send logon info to device success.");
        }
    }

    public List<LogonInfo> getLogonInfoList(Device dev) {
        // A non-null cached list on the device is returned as-is; otherwise the list is fetched,
        // and the fetched list is not stored back on the device.
        List<LogonInfo> logonInfos = dev.logonInfos;
        if (logonInfos == null) {
            CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_GetLogonInfo, null);
            if (cmr.code != 0) {
                // On failure logonInfos stays null, so null is returned.
                Logger.info(TAG, "get logon info to device fail.");
            } else {
                Logger.info(TAG, "get logon info to device success.");
                logonInfos = (List<LogonInfo>) cmr.data;
                if (logonInfos.size() > 0) {
                    // The first entry is dropped: a device returning 3 entries yields a list of 2,
                    // and an empty reply stays empty.
                    logonInfos.remove(0);

                }
            }
        }
        return logonInfos;
    }

    /** 设备信息列表: 设备的登录记录, 每行为登录手机的型号和登录时间, id 为手机标识 */
    public List<DeviceInfoItem> getDeviceInfoItems(Device dev) {
        // Never returns null; a null logon list gives an empty item list.
        List<DeviceInfoItem> items = new ArrayList<DeviceInfoItem>();
        List<LogonInfo> logonInfos = getLogonInfoList(dev);
        for (int i = 0; logonInfos != null && i < logonInfos.size(); i++) {
            DeviceInfoItem item = new DeviceInfoItem();
            item.id = logonInfos.get(i).phoneImei;
            item.name = logonInfos.get(i).phoneModel;
            item.value = logonInfos.get(i).logonTime;
            items.add(item);
        }
        return items;
    }

    /** 刷新设备基本信息和运行时间 */
    public void refreshDeviceInfo(Device dev) {
        getDeviceBaseInfo(dev);
        queryRunTime(dev);
    }

    /**
     * 手机同步时间到设备
     *
     */
    public void syncTime(Device dev) {
        // The date command's result is ignored; only the time command's result decides the log
        // line.
        IpcClient.sendCommand(dev, ApiType.DEV_SET_DATE, null);
        if (IpcClient.sendCommand(dev, ApiType.DEV_SET_TIME, null).code != 0) {
            Logger.info(TAG, "synchro time to device fail.");
        } else {
            Logger.info(TAG, "synchro time to device success.");
        }
    }

    public CommandResult modifyLoginUser(Device dev, String devName) {
        return IpcClient.sendCommand(dev, ApiType.DEV_LOGIN_MODIFY_AUTH_USER, devName);
    }

    public CommandResult modifyAuthUser(Device dev, String userName) {
        return IpcClient.sendCommand(dev, ApiType.DEV_LOGIN_MODIFY_AUTH_USER, userName);
    }

    public CommandResult modifyAuthPwd(Device dev, String pwd) {
        return IpcClient.sendCommand(dev, ApiType.DEV_LOGIN_MODIFY_AUTH_PWD, pwd);
    }

    /**
     * 修改账号(用户名和密码), account 为 {"username","password"} 的JSON; 用户名修改失败时不再改密码
     */
    public CommandResult setAccount(Device dev, String account) throws org.json.JSONException {
        // Throws JSONException when account is not valid JSON or lacks either key; "password" is
        // read only once the username change has returned code 0.
        JSONObject json = new JSONObject(account);
        CommandResult cmr = modifyAuthUser(dev, json.getString("username"));
        return cmr.code != 0 ? cmr : modifyAuthPwd(dev, json.getString("password"));
    }

    /** 申请新会话 (DEV_LOGIN_SESSION_REQ), 应答的 session 存入 dev */
    public CommandResult openSession(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_LOGIN_SESSION_REQ, null);
    }

    /** 登出后丢弃本地会话, 下次登录重新申请 (不再是当前设备, 重新登录时不当作断开) */
    public void releaseSession(Device dev) {
        // Only local state changes; no logout command is sent to the device.
        dev.session = null;
        dev.isConnected = false;
        if (dev == currentDevice) {
            currentDevice = null;
        }
    }

    public void logoutDevice(Device dev) {
        // The outcome is only logged, together with the current session value.
        if (IpcClient.sendCommand(dev, ApiType.DEV_LOGOUT, null).code != 0) {
            Logger.info(TAG, "log out failed," + "dev:" + dev.deviceName + ", session:" + dev.session);
        } else {
            Logger.info(TAG, "log out ok," + "dev:" + dev.deviceName + ", session:" + dev.session);
        }
    }

    public void disconnectDevice(Device device) {
        // 发送连接状态广播
        broadcastConnectState(false);
        if (device == null) {
            Logger.debug(TAG, "the device is not exist.");
            return;
        }
        Logger.info(TAG, "disconnect deviceName：" + device.deviceName);
        ConnectionChecker checker = SdkContext.getInstance().wifiController.connector.wifiHelper;
        // 发起登出
        if (device.devType == 2
                || (currentDevice != null
                && (SdkConfig.ssidOnlyMode ? checker.isConnectedBySsid(currentDevice.ssid) : checker.isConnectedToDevice(
                currentDevice.bssid, currentDevice.ssid, currentDevice.ipAddrStr)))) {
            logoutDevice(device);
        }
        // Local state is cleared whatever the logout result. Clearing the current device also
        // clears the wifi controller's pending device.
        device.isConnected = false;
        setCurrentDevice(null);
        // The single listener is notified first, then each registered listener.
        if (listener != null) {
            listener.onDisconnected(device);
        }
        for (DeviceListener listener : listeners) {
            listener.onDisconnected(device);
        }
    }

    /**
     * 查询按钮匹配
     */
    public CommandResult queryButtonMatch(Device dev) {
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.SETTING_ButtonMatch, null);
        // The pairing result (Boolean) goes to the screens as event 262146.
        postEvent(262146, cmr.code == 0);
        return cmr;
    }

    /**
     * 设置录像分段时长
     */
    public CommandResult setRecordInterval(Device dev, String time) {
        // This setter and the plain setters below forward the payload unchanged to IpcClient and
        // return the raw CommandResult for the caller to inspect.
        return IpcClient.sendCommand(dev, ApiType.DEV_SET_RECORD_INTERVAL_TIME, time);
    }

    /**
     * 设置电视模式
     */
    public CommandResult setTvMode(Device dev, String vale) {
        return IpcClient.sendCommand(dev, ApiType.DEV_SET_TVMODE, vale);
    }

    /**
     * 设置自动录像
     */
    public CommandResult setAutoRecord(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_AUTO_RECODE_SWITCH, value);
    }

    /**
     * 设置重力感应灵敏度
     */
    public CommandResult setGsensorSensitivity(Device dev, String vaule) {
        return IpcClient.sendCommand(dev, ApiType.DEV_SET_GSENSOR_SENSITIVITY, vaule);
    }

    public CommandResult setS3BucketAuth(Device dev, TimeConfig timeConfig) {
        return IpcClient.sendCommand(dev, ApiType.DEV_S3_BUCKET_AUTH_SET, timeConfig);
    }

    public CommandResult setWifiChannel(Device dev, PlaybackIndex playbackIndex) {
        return IpcClient.sendCommand(dev, ApiType.DEV_WIFI_CHANNEL_SET, playbackIndex);
    }

    public CommandResult sendMd5Code(Device dev, DeviceFileEntry entry) {
        // The result is logged and returned unchanged.
        CommandResult result = IpcClient.sendCommand(dev, ApiType.DEV_SEND_MD5_CODE, entry);
        if (result.code != 0) {
            Logger.info(TAG, "send File MD5 Code fail.");
        } else {
            Logger.info(TAG, "send File MD5 Code success.");
        }
        return result;
    }

    public CommandResult setMicSwitch(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_MIC_SWITCH, value);
    }

    public CommandResult setAudioSwitch(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_AUDIO_SWITCH, value);
    }

    public CommandResult setLedSwitch(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_LED_SWITCH, value);
    }

    public CommandResult setFlipSwitch(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_FLIP_SWITCH, value);
    }

    public CommandResult setDataImprint(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_DATA_IMPRINT_SWITCH, value);
    }

    public CommandResult setWdr(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_WDR_SWITCH, value);
    }

    public CommandResult setMotionDet(Device dev, String value) {
        return IpcClient.sendCommand(dev, ApiType.DEV_MOTION_DET_SWITCH, value);
    }

    public int getDeviceBaseInfo(Device dev) {
        // Each call sends four commands: the date and time through syncTime, then base info, then
        // the update-source query. Only the base-info code is returned, so a failed time sync or
        // update-source query is invisible to callers.
        syncTime(dev);
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_GET_BASE_INFO, null);
        IpcClient.sendCommand(dev, ApiType.DEV_QUERY_UPDATE_SOURCE, null);
        return cmr.code;
    }

    /**
     * 查询版本号
     */
    public CommandResult queryVersion(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_GET_VERSION, null);
    }

    /**
     * 同步录制状态
     */
    public void syncRecordStatus(Device dev) {
        // API type 0 reads the flag through the generic parameter query and posts it as event
        // 264449. Type 1 sends a dedicated query whose result is not read here, and any other type
        // sends nothing.
        if (dev.devApiType == 0) {
            CommandResult cmr = queryParams(dev, new String[]{"record_status"});
            if (cmr.code == 0) {
                // The cast holds because queryParams always returns a JsonCommandResult.
                JSONObject params = ((JsonCommandResult) cmr).json;
                params = JsonUtils.mergeParams(params);
                // Recording is true only when the merged "record_status" value equals "on".
                dev.recordInfo.recording = JsonUtils.isJsonItemEqual(params, "record_status", "on");
                postEvent(264449, dev.recordInfo.recording);
            }
        } else if (dev.devApiType == 1) {
            IpcClient.sendCommand(dev, ApiType.DEV_RECORD_STATUS_QUERY, null);
        }
    }

    /**
     * 查询电池状态
     */
    public CommandResult queryBatteryStatus(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_GET_BATTERY_STATUS, null);
    }

    /**
     * 查询运行时间
     */
    public void queryRunTime(Device dev) {
        IpcClient.sendCommand(dev, ApiType.DEV_QUERY_RUN_TIME, null);
    }

    /**
     * 查询sd卡状态
     */
    public CommandResult querySdcardStatus(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_SDCARD_STATUS_QUERY, null);
    }

    /**
     * 重置出厂设置
     */
    public CommandResult resetFactory(Device dev) {
        // After a successful reset, base info is reloaded and that second result is returned; a
        // failed reset returns the reset result.
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_RESET_FACTORY, null);
        if (cmr.code == 0) {
            return IpcClient.sendCommand(dev, ApiType.DEV_GET_BASE_INFO, null);
        }
        return cmr;
    }

    /**
     * 重启
     */
    public CommandResult reboot(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_REBOOT, null);
    }

    public CommandResult rebootWifi(Device dev) {
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_REBOOT_WIFI, null);
        if (cmr.code == 0) {
            // On success the wifi connector receives event 1 with true.
            SdkContext.getInstance().wifiController.connector.dispatchEvent(1, true);
        }

        return cmr;
    }

    public CommandResult queryDevType(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.G_DEV_TYPE, null);
    }

    public JsonCommandResult queryParams(Device dev, String[] paramNames) {
        // Non-JSON results are copied into a new JsonCommandResult with an empty JSONObject, so
        // callers can read json without a null check or type test.
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_GENERAL_QUERY_PARAM, paramNames);
        if (cmr instanceof JsonCommandResult) {
            return (JsonCommandResult) cmr;
        } else {
            JsonCommandResult cmr2 = new JsonCommandResult();
            cmr2.data = cmr.data;
            cmr2.message = cmr.message;
            cmr2.extra = cmr.extra;
            cmr2.code = cmr.code;
            cmr2.json = new JSONObject();
            return cmr2;
        }
    }

    /**
     * 查询图像质量
     */
    public void queryImageQuality(Device dev) {
        // Only API type 0 devices are queried; for others graphicQC keeps its previous value.
        if (dev.devApiType == 0) {
            CommandResult cmr = queryParams(dev, new String[]{"image_quality"});
            if (cmr.code == 0) {
                JSONObject params = ((JsonCommandResult) cmr).json;
                params = JsonUtils.mergeParams(params);
                // Maps "high" to 0, "middle" to 1 and "low" to 2, so a reply of "middle" sets
                // graphicQC to 1.
                dev.params.graphicQC = JsonUtils.optMappedInt(params, "image_quality",
                        new String[]{"high", "middle", "low"}, new int[]{0, 1, 2});
            }
        }
    }

    public CommandResult queryWifiChannel(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_WIFI_CHANNEL_QUERY, null);
    }

    public CommandResult getS3BucketAuth(Device dev) {
        return IpcClient.sendCommand(dev, ApiType.DEV_S3_BUCKET_AUTH_GET, null);
    }

    /**
     * 存储信息
     *
     */
    public RemoteResourceStats queryStorageInfo(Device dev) {
        // The command result is only logged; the method returns the device's resStatis field,
        // which the connect paths replace with a fresh RemoteResourceStats.
        if (IpcClient.sendCommand(dev, ApiType.API_GetStorageInfo, null).code != 0) {
            Logger.info(TAG, "get device storage fail.");
        } else {
            Logger.info(TAG, "get device storage success.");
        }
        return dev.resStatis;
    }

    /**
     * 格式化sd卡
     */
    public CommandResult formatSdcard(Device dev) {
        CommandResult cmr = IpcClient.sendCommand(dev, ApiType.DEV_SDCARD_FORMAT, null);
        if (cmr.code == 0) {
            // Success posts 263169 before the outcome event below, so listeners see two events on
            // success and one on failure.
            postEvent(263169, dev);
        }
        // The outcome: 263171 success, 263170 failure.
        postEvent(cmr.code == 0 ? 263171 : 263170, dev);
        return cmr;
    }

    public int queryRouterStatus(Device dev) {
        // Only the code is returned; any data in the reply is dropped here.
        return IpcClient.sendCommand(dev, ApiType.DEV_ROUTER_STATUS_QUERY, null).code;
    }

    /**
     * 保存单个参数
     */
    public CommandResult saveParam(Device dev, DeviceAttributes param) {
        return IpcClient.sendCommand(dev, ApiType.DEV_GENERAL_SAVE_PARAM, param);
    }


    /**
     * Synchronized with loginAndNotify on this manager, so an add and a login never overlap. A
     * restricted build skips the type query by treating it as failed (-1), which routes the device
     * into the fallback identification below.
     */
    public synchronized int connectWhenAdd(Device device) {
        // 查询dev_type
        int devtype_code;
        if (DeviceChecks.isRestrictedBuild()) {
            devtype_code = -1;
        } else {
            devtype_code = queryDevType(device).code;
        }

        if (devtype_code != 0) {
            String ssid = StringUtils.stripQuotes(device.ssid);
            // The SSID is compared with its surrounding quotes stripped; a local or whitelisted
            // device gets the VYOU_WIFI_NOR manufacturer, model and API type with devType 1.
            if (DeviceChecks.isLocalOrWhitelisted(ssid, device.ipAddrStr)) {
                device.mfgr = ModelLookup.VYOU_WIFI_NOR.mfgr;
                device.devType = 1;
                device.model = ModelLookup.VYOU_WIFI_NOR.model;
                device.devApiType = ModelLookup.VYOU_WIFI_NOR.devApiType;

                // NVT摄像头默认地址
            } else if (device.ipAddrStr.equalsIgnoreCase("192.168.1.254")) {
                device.mfgr = ModelLookup.NVT_WIFI_NOR.mfgr;
                device.devType = 1;
                device.model = ModelLookup.NVT_WIFI_NOR.model;
                device.ipAddrStr = "192.168.1.254";
                device.devApiType = ModelLookup.NVT_WIFI_NOR.devApiType;
                try {
                    // Changing the device's address requires rebuilding its transport; a
                    // TransportException is logged and the add continues.
                    device.updateTransport(Device.mainTransportType);
                } catch (TransportException e) {
                    Logger.logThrowable(TAG, e);
                }
            }
        }

        // Restricted builds reject any device whose API type is not 1 with -4097, before any login
        // traffic.
        if (device.devApiType != 1 && DeviceChecks.isRestrictedBuild()) {
            return -4097;
        }

        int errorCode = 0;
        if (device.devType == 2) {
            queryRouterStatus(device);
        }
        // The API type is recomputed from the manufacturer and model, overriding whatever the
        // branches above assigned.
        device.devApiType = ModelLookup.findModel(device.mfgr, device.model).devApiType;

        // A failed session request returns its own code directly.
        int session_result = IpcClient.sendCommand(device, ApiType.DEV_LOGIN_SESSION_REQ, null).code;
        if (session_result != 0) {
            Logger.info(TAG, "get session failed.");
            return session_result;
        }

        // API type 1 devices query version and update source; others go through getDeviceBaseInfo,
        // which also syncs the device clock.
        if (device.devApiType == 1) {
            errorCode = queryVersion(device).code;

            // 查询升级源
            IpcClient.sendCommand(device, ApiType.DEV_QUERY_UPDATE_SOURCE, null);

        } else {
            errorCode = getDeviceBaseInfo(device);
        }
        Logger.debug(TAG, "connectToDevWhenAdd dev.model = " + device.model);
        // The hardware check runs only when enabled, the previous step succeeded, the model is not
        // exempt and the custom version is not 1. The downloaded cammodel must match one of two
        // fixed strings, ignoring case, or the add fails with 1996488790.
        if (SdkConfig.isHwInfoCheckEnabled() && errorCode == 0) {
            if (!SdkConfig.isModelExempt(device.model)) {
                if (!isCustomVersion(device)) {
                    String old_cam_model = queryCamModel(device);
                    Logger.debug(TAG, "queryHwinfo cammodel = " + old_cam_model);
                    if (!"DDPai X1".equalsIgnoreCase(old_cam_model) &&
                            !"DDPai Mini_X1".equalsIgnoreCase(old_cam_model)) {
                        return 1996488790;
                    }
                }
            }
        }
        if (errorCode != 0) {
            Logger.error(TAG, "get device:" + device.deviceName + " base info failed.");
            return errorCode;
        }

        // The version is queried again, and isConnected is left false; only onDeviceConnected
        // marks a device connected.
        queryVersion(device);
        device.isConnected = false;
        return 0;
    }

    public int connectCurrentDev(int loginLevel) {
        int code = 0;
        ConnectionChecker checker = SdkContext.getInstance().wifiController.connector.wifiHelper;
        // Returns -1 without any command when there is no current device or the phone is not on
        // its network.
        if ((currentDevice == null) || (SdkConfig.ssidOnlyMode ? !checker.isConnectedBySsid(currentDevice.ssid)
                : !checker.isConnectedToDevice(currentDevice.bssid, currentDevice.ssid, currentDevice.ipAddrStr))) {
            code = -1;
        } else {
            currentDevice.loginLevel = loginLevel;
            code = IpcClient.sendCommand(currentDevice, ApiType.DEV_LOGIN_SESSION_REQ, null).code;
            // A failed session request is only logged: authentication is still attempted, and its
            // code replaces this one.
            if (code != 0) {
                Logger.info(TAG, "get session failed.");
            }

            code = IpcClient.sendCommand(currentDevice, ApiType.DEV_LOGIN_AUTH, null).code;

            if (code != 0) {
                Logger.info(TAG, "authentication dev failed.");
                // Failures at authentication or base info both post event 262148 with the current
                // device.
                postEvent(262148, currentDevice);
            } else {
                // A fresh stats object is installed before base info is loaded.
                currentDevice.resStatis = new RemoteResourceStats();
                code = getDeviceBaseInfo(currentDevice);
                if (code != 0) {
                    Logger.error(TAG, "get device base info failed.");
                    postEvent(262148, currentDevice);
                } else {
                    // After base info succeeds, capacity, record status and the media source are
                    // refreshed for the current device.
                    SdkContext.getInstance().capacityManager.updateCapacity(currentDevice);
                    syncRecordStatus(currentDevice);
                    SdkContext.getInstance().mediaManager.eventTask.setResSource(currentDevice);
                    code = 0;
                }
            }
        }
        return code;
    }

    public int onDeviceConnected(Device dev) {

        // A base-info failure is only logged and the flow still reaches capability negotiation;
        // the legality and hardware checks run only after a successful reply.
        int errorCode = getDeviceBaseInfo(dev);
        if (errorCode != 0) {
            Logger.error(TAG, "get device:" + dev.deviceName + " base info failed.");
        } else {
            if (!dev.isLegal) {
                // Returns 8194 for a device whose isLegal flag is false, before any state changes.
                return 8194;
            }
            Logger.debug(TAG, "deviceConnected dev.model = " + dev.model);
            if (SdkConfig.isHwInfoCheckEnabled()) {
                if (!SdkConfig.isModelExempt(dev.model)) {
                    if (!isCustomVersion(dev)) {
                        String old_cam_model = queryCamModel(dev);
                        Logger.debug(TAG, "queryHwinfo cammodel = " + old_cam_model);
                        if (!"DDPai X1".equalsIgnoreCase(old_cam_model) &&
                                !"DDPai Mini_X1".equalsIgnoreCase(old_cam_model)) {
                            return 1996488790;
                        }
                    }
                }
            }
        }

        // 协商能力
        if (!negotiateCapacity(dev)) {
            Logger.warn(TAG, "device Cap Negotiation failed.");
            if (null != dev.capacity) {
                Logger.warn(TAG, "" + dev.capacity.toString());
            }
            return 8193;
        }

        // The device is persisted by BSSID, then the last-login flag is cleared across the list so
        // only this device carries it.
        deviceStore.updateByBssid(dev);
        for (Device device : devices) {
            device.isLastLogin = false;
        }
        setCurrentDevice(dev);
        dev.isConnected = true;
        dev.isLastLogin = true;
        dev.resStatis = new RemoteResourceStats();
        // Only the single listener receives onConnected; the listeners list is not notified here.
        if (listener != null) {
            listener.onConnected(dev);
        }

        queryImageQuality(dev);
        // Data preparation runs on a background thread named "asyn_prepare_data_thread"; 0 is
        // returned without waiting for it.
        new Thread(new DeviceRemoveTask(this, dev), "asyn_prepare_data_thread").start();
        return 0;
    }

    /**
     * 能力协商 LIVE_VIDEO_CAP_REQ 获取能力
     *
     * @param dev {@link Device}
     */
    public boolean negotiateCapacity(Device dev) {
        // Both the capability request and the capacity update (with mode forced to 0 by
        // getCapacityInfo) must return code 0 for true.
        CommandResult cap_cmr = IpcClient.sendCommand(dev, ApiType.LIVE_VIDEO_CAP_REQ, null);
        if (cap_cmr.code != 0) {
            return false;
        }
        DeviceCapacity capacity = getCapacityInfo(dev);
        cap_cmr = SdkContext.getInstance().capacityManager.setCapacity(dev, capacity);
        if (cap_cmr.code != 0) {
            Logger.warn(TAG, "set capacity failed:" + capacity.toString());
            return false;
        }
        return true;
    }

    public int setRouterAuth(Device dev, WifiInfo2 wifi) {
        return IpcClient.sendCommand(dev, ApiType.DEV_ROUTER_AUTH_SET, wifi).code;
    }

    public synchronized int loginAndNotify(Device device, int loginLevel) {
        int code = loginDevice(device, loginLevel);
        // Broadcasts connected only when the login returns 0; every other code broadcasts
        // disconnected.
        broadcastConnectState(0 == code);
        return code;
    }

    /**
     * 登录设备并完成连接, 登录级别大于0且已连接时直接返回
     */
    private int loginDevice(Device device, int loginLevel) {
        // Auto-reconnect and the login level are set before the early return, so even a skipped
        // login updates them.
        device.isNeedAutoReConn = true;
        device.loginLevel = loginLevel;
        int code = 0;
        // With a level above 0 an already connected device returns 0 at once; level 0 always runs
        // the full login.
        if (loginLevel > 0 && device.isConnected) {
            return code;
        }
        // Any current device is disconnected first, even when it is the device being logged in, so
        // listeners see onDisconnected before the new login.
        if (currentDevice != null) {
            // 主动断开当前连接的dev
            disconnectDevice(currentDevice);
        }
        code = IpcClient.sendCommand(device, ApiType.DEV_LOGIN_SESSION_REQ, null).code;
        if (code != 0) {
            Logger.info(TAG, "get session failed.");
            postEvent(262148, device);
            return code;
        }

        code = IpcClient.sendCommand(device, ApiType.DEV_LOGIN_AUTH, null).code;

        if (code == 0) {
            // The version is queried before onDeviceConnected, whose code becomes the login
            // result.
            queryVersion(device);
            code = onDeviceConnected(device);
        } else {
            if (code == 1996488784) {
                // Auth code 1996488784 turns auto-reconnect off for this device.
                device.isNeedAutoReConn = false;
            }
            Logger.warn(TAG, "auth falied.");
            postEvent(262148, device);
        }
        return code;
    }


    /**
     * 处理注册的事件
     */
    @Override
    public boolean onEvent(int messageType, Object object) {
        // Every branch returns false.
        switch (messageType) {
            case 131587:
                // For each scan result, only the first device with the same BSSID is examined,
                // because of the inner break.
                List<WifiInfo2> wifiInfo2List = SdkContext.getInstance().wifiController.connector.wifiHelper.getScanResults();
                for (WifiInfo2 wifiInfo2 : wifiInfo2List) {
                    for (Device dev : devices) {
                        if (wifiInfo2.bssid.equals(dev.bssid)) {
                            // On an SSID change the stored device is updated, and the first album
                            // found by BSSID is renamed from the new SSID.
                            if (!wifiInfo2.ssid.equals(dev.ssid)) {
                                dev.ssid = (wifiInfo2.ssid);
                                deviceStore.updateByBssid(dev);
                                // 更新设备名称
                                List<Album> albums = SdkContext.getInstance().mediaManager.albumDao.queryByDeviceName(dev.bssid);
                                if (!albums.isEmpty()) {
                                    Album album = albums.get(0);
                                    album.name = DeviceChecks.stripModelPrefix(dev.ssid, dev);
                                    SdkContext.getInstance().mediaManager.albumDao.updateAlbum(album);
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            case 197892:
                // 更新设备待下载文件数
                int needDownNum = (Integer) object;
                currentDevice.remoteFileNum = needDownNum;
                deviceStore.updateNeedDownNum(currentDevice.bssid, currentDevice.remoteFileNum);
                break;
            case 131074:
                ScreenLockInfo screenLockInfo = (ScreenLockInfo) object;
                // While the screen is locked nothing is refreshed.
                if (screenLockInfo.isScreenLocked()) {
                    return false;
                }
                for (Device tmpDev : devices) {
                    // Reloads each device's pending-download count from its stored row; devices
                    // without a row keep their in-memory count.
                    Device tmpDbDev = deviceStore.findByBssid(tmpDev.bssid);
                    if (tmpDbDev != null) {
                        tmpDev.remoteFileNum = tmpDbDev.remoteFileNum;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
