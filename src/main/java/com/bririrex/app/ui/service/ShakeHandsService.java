/*
 * Background service that watches the link to the current device. onCreate either schedules
 * HandsTimerTask every 3000 ms (API type 0) or starts an NvtSession, then registers for Wi-Fi
 * events. Each tick, checkConnection sends MAIL_CMD and counts failures. interruptShakeHands
 * disconnects the device, stops all timers and the session, and stops the service. The static
 * active flag, set by Wi-Fi events, gates the probing.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.utils.CountdownTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.third.nvt.NvtCallback;
import com.bririrex.app.ui.third.nvt.NvtSession;
import com.bririrex.app.ui.util.ToastUtils;

import java.util.Timer;

/**
 *
 * 发送心跳包服务.
 * 
 *
 */
public class ShakeHandsService extends Service implements ConnectionListener, EventListener {
    /**
     * Cleared in onDestroy and otherwise set only through setRestart.
     */
    public static boolean running; // ShakeHands Service is running, coordination
    public static boolean active = false; // 是否有活动，跳转页面 证明有活动
    /**
     * Set true by HandsTimerTask on the timer thread and false by stopTimers.
     */
    public static volatile boolean timerActive = false;
    /**
     * Counts consecutive nonzero MAIL_CMD results; it is reset on success, on timer start and
     * after passing three.
     */
    private int failCount = 0;
    private Timer beatHeartTimer, mailboxTimer;
    Device handshakeInfo;
    private NvtSession nvtSession;
    /**
     * Advanced by 3000 on each tick; reaching 300000 (100 ticks) triggers a record-status sync and
     * resets it to 0.
     */
    long elapsedMillis = 0;
    private NvtCallback nvtCallback = new ShakeHandsCallback(this);

    public static void setActive(boolean flag) {
        active = flag;
    }

    /** Marks a stop-and-start of the service by a screen that found it not alive. */
    public static void setRestart(boolean flag) {
        running = flag;
    }

    private void startMailboxTimer() {
        mailboxTimer = new CountdownTimer("timer_mailbox");
        failCount = 0; // Clear failure count
        elapsedMillis = 0;
        HandsTimerTask task = new HandsTimerTask(this);

        // The first run is immediate (delay 0), and the 3000 ms period matches the step
        // HandsTimerTask adds to elapsedMillis.
        mailboxTimer.schedule(task, 0, 3000);
        Logger.info("ShakeHandsService", "start mail box check ");
    }

    /**
     * 中断心跳缓冲池
     */
    final void interruptShakeHands(boolean report) {
        Logger.debug("ShakeHandsService", "-------------------------------------\n"
                + "-- shakeHandsInterrupt " + "\n"
                + "-----------------------------");
        // 触发中断消息
        SdkContext.getInstance().deviceManager.disconnectDevice(handshakeInfo);
        stopTimers();
        stopSelf();
    }

    private void stopTimers() {
        if (mailboxTimer != null) {
            mailboxTimer.cancel();
            mailboxTimer = null;
            Logger.debug("ShakeHandsService", "stop mailBox Msg Timer .");
        }
        if (beatHeartTimer != null) {
            beatHeartTimer.cancel();
            beatHeartTimer = null;
            Logger.debug("ShakeHandsService", "stop ipc beatheart Timer .");
        }
        if (nvtSession != null) {
            nvtSession.stop();
            nvtSession = null;
        }

        timerActive = false;
    }

    /**
     * 检查当前连接
     *
     */
    protected void checkConnection() {
        // Any exception, including a null response, is only logged, so it does not escape into the
        // timer task.
        try {
            // Passed to connectCurrentDev; it becomes 0 when the hotspot watcher reports nothing
            // to restore.
            int needCloseIpcWlan = 1;
            CommandResult rsp = IpcClient.sendCommand(handshakeInfo, ApiType.MAIL_CMD, null);
            if (rsp.code != 0) {
                failCount++;
                Logger.debug("ShakeHandsService", "continuation connect fail errNum rsp.code: "
                        + failCount + " " + rsp.code);

                // For this code, the handshake ends if Wi-Fi is no longer on the device. Otherwise
                // it reconnects, and results 1996488784 or 1996488789 also end it, the latter
                // after a success toast.
                if (rsp.code == 1996488765) {
                    if (!SdkContext.getInstance().wifiController.hotspotWatcher.shouldRestore())
                        needCloseIpcWlan = 0;
                    if (!SdkContext.getInstance().wifiController.connector.isConnectedTo(handshakeInfo)) {
                        interruptShakeHands(false);
                        return;
                    }
                    // 更新网络状态
                    int result = SdkContext.getInstance().deviceManager.connectCurrentDev(needCloseIpcWlan);
                    if (result == 1996488784 || result == 1996488789) {
                        if (result == 1996488789) {
                            ToastUtils.makeText(VApplication.getContext(), R.string.uc_set_ipcwifi_succeed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        interruptShakeHands(false);
                        return;
                    }

                } else if (rsp.code == 1996488770) {
                    interruptShakeHands(false);
                    ToastUtils.makeText(VApplication.getContext(), R.string.link_deviceFail, 1).show();
                }

                // Example: four failed probes in a row (about 12 s) make failCount 4, which
                // interrupts. A success in between resets it to 0.
                if (failCount > 3) {
                    failCount = 0;
                    interruptShakeHands(true);
                }
            } else {
                failCount = 0;
            }
        }
        catch (Throwable e) {
            Logger.error("ShakeHandsService", e);
        }
    }

    @Override
    public void onInternetConnected(WifiNetworkInfo netInfo) {
        // An internet connection clears active, which stops HandsTimerTask probing until an event
        // sets it again.
        setActive(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("ShakeHandsService", "ShakeHandsService onCreate");
        // Without an initialized application or a current device, nothing is started or
        // registered, though onDestroy still unregisters.
        if (VApplication.getInstance().initialized) {
            if (SdkContext.getInstance().deviceManager
                    .getCurrentDevice() != null) {
                handshakeInfo = SdkContext.getInstance().deviceManager
                        .getCurrentDevice();
                // the screen that starts the service is showing: the user is active
                setActive(true);
                // Type 0 polls with the timer; any other type uses an NvtSession, whose failures
                // arrive through ShakeHandsCallback.
                if (handshakeInfo.devApiType == 0) {
                    startMailboxTimer();
                } else {
                    nvtSession = new NvtSession();
                    nvtSession.start(handshakeInfo, nvtCallback);
                }

                SdkContext.getInstance().wifiController
                        .addListener(131586, this);
                SdkContext.getInstance().wifiController
                        .addListener(131585, this);

                // 监听网络连接状态
                SdkContext.getInstance().wifiController.connector.addListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();

        SdkContext.getInstance().wifiController.removeListener(this);
        SdkContext.getInstance().wifiController.connector.removeListener(this);
        running = false;

        Logger.info("ShakeHandsService", "onDestroy");
    }

    @Override
    public boolean onEvent(int what, Object arg) {
        switch (what) {
            case 131585:
            case 131586:
                setActive(true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCameraWifiConnected(Device handshakeInfo) {
        // The handshakeInfo parameter shadows the field, so the field keeps the device from
        // onCreate. The session restarts only for API type 1, only if it exists and only while
        // disconnected, which avoids a second connection.
        SdkContext.getInstance().handshakeCache.update(handshakeInfo);
        setActive(true);
        // 尝试重新连接,这里状态只能为断开连接，已连接则不做任何操作，防止onHandshakeInfo情况下又重复连接一次
        if (handshakeInfo.devApiType == 1 && nvtSession != null && !nvtSession.connected)
            nvtSession.start(handshakeInfo, nvtCallback);
    }

    @Override
    public void onCameraWifiDisconnected(boolean bconnected) {
        // active is cleared only while Wi-Fi is connected. The session is stopped only when
        // bconnected is true and the device uses API type 1.
        SdkContext.getInstance().handshakeCache.clear();
        if (SdkContext.getInstance().wifiController.connector.isWifiConnected())
            setActive(false);
        if (!bconnected || handshakeInfo.devApiType != 1)
            return;
        nvtSession.stop();
    }
}
