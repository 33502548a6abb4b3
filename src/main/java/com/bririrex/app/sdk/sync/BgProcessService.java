package com.bririrex.app.sdk.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Background sync service: it runs while sync is enabled and follows the camera connection that
 * the UI process broadcasts; a sync is under way while the camera is connected.
 */
public class BgProcessService extends Service {

    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SyncState.syncing = intent.getBooleanExtra(SyncState.EXTRA_CONNECT_STATE, false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(connectReceiver, new IntentFilter("vyou_action_name_ui_process_connect_dev"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectReceiver);
        SyncState.syncing = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
