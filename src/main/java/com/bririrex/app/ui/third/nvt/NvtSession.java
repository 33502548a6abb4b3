package com.bririrex.app.ui.third.nvt;

import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.utils.CountdownTimer;

import java.util.TimerTask;

/**
 * Keep-alive session with a Novatek (devApiType 1) camera: the mailbox command every 3 s;
 * more than 3 failures in a row end the session and report the last code to the callback.
 */
public class NvtSession {
    public volatile boolean connected = false;
    private CountdownTimer timer;
    private int failCount = 0;

    public synchronized void start(final Device device, final NvtCallback callback) {
        stop();
        failCount = 0;
        timer = new CountdownTimer("nvt_session");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int code = IpcClient.sendCommand(device, ApiType.MAIL_CMD, null).code;
                if (code == 0) {
                    failCount = 0;
                    connected = true;
                } else if (++failCount > 3) {
                    stop();
                    callback.onResult(code);
                }
            }
        }, 0, 3000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        connected = false;
    }
}
