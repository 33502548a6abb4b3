package com.bririrex.app.sdk;

import android.content.Context;
import android.os.Handler;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.HandshakeCache;
import com.bririrex.app.sdk.bz.device.capability.CapacityManager;
import com.bririrex.app.sdk.bz.live.core.ControlApi;
import com.bririrex.app.sdk.bz.playback.service.PlaybackManager;
import com.bririrex.app.sdk.bz.record.service.VideoStateHandler;
import com.bririrex.app.sdk.bz.upload.UpdaterMgr;
import com.bririrex.app.sdk.bz.usermgr.account.AccountService;
import com.bririrex.app.sdk.bz.wifi.WifiController;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.update.NetConfig;

/**
 * Process-wide registry of the SDK: the app context, the main handler, the version, and one field
 * per manager, built and started by startSdk.
 */
public class SdkContext {

    private static final SdkContext instance = new SdkContext();

    public Context appContext;
    public Handler handler;
    public String versionName;
    public String appVersion;

    /** The shared int-id event bus. */
    public BaseManager eventManager;
    public WifiController wifiController;
    public VConfigManager config;
    public AccountService userManager;
    public VideoStateHandler stateHandler;
    public DeviceConnectManager deviceManager;
    public LocalMediaManager mediaManager;
    public CapacityManager capacityManager;
    public UpdaterMgr upgradeManager;
    public HandshakeCache handshakeCache;
    public ControlApi controlApi;
    public PlaybackManager playbackManager;

    public static SdkContext getInstance() {
        return instance;
    }

    /** Called before the splash screen shows: the SDK gets the app context at once. */
    public void initialize() {
        appContext = VApplication.getAppContext();
    }

    /** Builds the managers in the order their constructors read each other, then starts them. */
    public synchronized void startSdk() {
        appVersion = versionName;
        NetConfig.applyCameraStandIn();
        // a second start in the same process leaves only its own managers listening
        BaseManager.clearListeners();
        IpcClient.resHandler = null;
        eventManager = new BaseManager(appContext) {
        };
        config = new VConfigManager(appContext);
        config.init();
        wifiController = new WifiController(appContext);
        wifiController.init();
        userManager = new AccountService(appContext);
        userManager.init();
        stateHandler = new VideoStateHandler(appContext);
        stateHandler.init();
        capacityManager = new CapacityManager(appContext);
        capacityManager.init();
        deviceManager = new DeviceConnectManager(appContext);
        mediaManager = new LocalMediaManager(appContext);
        deviceManager.init();
        mediaManager.init();
        upgradeManager = new UpdaterMgr(appContext);
        upgradeManager.init();
        deviceManager.pendingList = upgradeManager.updates;
        handshakeCache = new HandshakeCache();
        controlApi = new ControlApi();
        playbackManager = new PlaybackManager(appContext);
        playbackManager.init();
    }
}
