/*
 * Starts a connection to a device and tracks it in the static connecting flag. connectWithRetry
 * sets the flag; it is cleared by ConnectCallback, ConnectThread, ConnectRetryThread or the
 * already-logged-in branch, depending on the path taken. Without a usable route to the device the
 * Wi-Fi connector joins with a ConnectCallback; otherwise the device is logged in directly or the
 * caller is confirmed at once.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.wifi.ConnectListener;
import com.bririrex.app.sdk.bz.wifi.connect.WifiConnector;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.dialog.ConfirmCallback;

/**
 * 通过WIFI连接设备
 */
public class DeviceConnector {
    /**
     * True from the start of connectWithRetry until the chosen path finishes; read by
     * isConnecting.
     */
    static boolean connecting = false;

    /**
     * 连接设备
     */
    public static void connect(Context context, final Device device, final ConfirmCallback callback, boolean isSetting) {
        // A fresh connect logs in at level 0 and passes withRetry as false, so a devType 2 device
        // takes the first test below.
        device.loginLevel = 0;
        connectWithRetry(context, device, callback, false, isSetting);
    }

    public static void connectWithRetry(Context context, final Device device, final ConfirmCallback callback, boolean withRetry, boolean isSetting) {
        connecting = true;

        final WifiConnector connector = SdkContext.getInstance().wifiController.connector;
        boolean needConnect;
        // Example: devType 2 without retry, Wi-Fi off and mobile off gives needConnect true; with
        // Wi-Fi on it is false and no join is tried.
        if (device.devType == 2 && !withRetry)
            needConnect = !connector.wifiHelper.isWifiEnabled() && !connector.isMobileConnected();
        else if (SdkConfig.useNetworkHelper)
            needConnect = !connector.isHttpReachable(device.ssid);
        else
            needConnect = !connector.wifiHelper.isConnectedToDevice(device.bssid, device.ssid, device.ipAddrStr);

        if (needConnect)
            connector.connectToDevice(device, new ConnectCallback(context, isSetting, device, callback));
        else {
            Logger.log("NetworkUtils", "device.isConnected:" + device.isConnected);
            if (!device.isConnected) {
                (new ConnectThread(device, context, callback)).start();
            } else {
                connecting = false;
                if (SdkConfig.isPhoneMode())
                    callback.onConfirm(true, true);
            }

            // Outside phone mode the callback gets (true, true) right away, before any
            // ConnectThread login ends; in phone mode it comes from ConnectSuccessRunnable or the
            // branch above.
            if (!SdkConfig.isPhoneMode())
                callback.onConfirm(true, true);
        }
    }

    /**
     * 设置事务监听者
     */
    public static void setListener(ConnectListener listener) {
        SdkContext.getInstance().wifiController.connector.notifyNetworkState(listener);
    }

    /**
     * 判断当前是否正在连接设备
     */
    public static boolean isConnecting() {
        return connecting;
    }

    /**
     * 判断当前是否连接WIFI网络
     */
    public static boolean isConnected() {
        return SdkContext.getInstance().wifiController.connector.isWifiConnected();
    }
}
