/*
 * Relays network check results to InternetNeedActivity.onNetworkReady.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.wifi.ConnectListener;

/**
 * 需要因特网
 */
 class InternetNeedListener implements ConnectListener {
     
    final InternetNeedActivity activity;

    InternetNeedListener(InternetNeedActivity internetNeedActivity) {
        activity = internetNeedActivity;
    }

    @Override
     public void onFailed(int status) {
     }

     @Override
     public boolean onStateChecked(boolean connected, boolean sameSsid) {
         // A state check always reports the network as ready, whatever connected says, while still
         // returning connected to the caller.
         activity.onNetworkReady(true);
         return connected;
     }

     @Override
     public void onResult(boolean connected, boolean sameSsid) {
         activity.onNetworkReady(connected);
     }

     /**
      * Never reports cancellation.
      */
     @Override
     public boolean isCanceled() {
         return false;
     }
 }
