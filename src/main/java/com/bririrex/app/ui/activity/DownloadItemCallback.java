/*
 * Callback for a tap on a download row, given that row's holder.
 */
package com.bririrex.app.ui.activity;

interface DownloadItemCallback {
    public void onItemClick(DownloadViewHolder holder);
}
