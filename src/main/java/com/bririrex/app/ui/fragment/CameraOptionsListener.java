/*
 * Handles the choice made in a cover options dialog for one list row. Item 0 removes the cover: it
 * deletes the file, clears the path on the device and in the store, then refreshes the list. Items
 * 1 and 2 hand the CoverInfo to the main activity, to pick a picture from the album or take a
 * photo. Other positions are ignored.
 */
package com.bririrex.app.ui.fragment;

import android.content.DialogInterface;

import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.device.status.CoverInfo;
import com.bririrex.app.sdk.utils.FileUtils;

class CameraOptionsListener implements DialogInterface.OnClickListener {
    final CameraLongClickListener listener;
    final CameraViewHolder viewHolder;
    final CoverInfo cover;
    final Device camera;
    CameraOptionsListener(CameraLongClickListener listener, CameraViewHolder viewHolder, CoverInfo cover) {
        super();
        this.listener = listener;
        this.viewHolder = viewHolder;
        this.cover = cover;
        // The device is captured when the dialog is built, so later rebinding of the holder does
        // not change which camera this dialog edits.
        camera = viewHolder.device;
    }

    @Override
    public void onClick(DialogInterface dialogFace, int position) {
        switch (position) {
            case 0: {
                FileUtils.deleteFile(camera.coverImgPath);
                // With an empty path, the adapter's next bind falls back to the fixed background.
                camera.coverImgPath = "";
                listener.fragment.deviceStore.deviceStore.updateCoverPath(camera.bssid, camera.coverImgPath);
                listener.fragment.adapter.notifyDataSetChanged();
                break;
            } case 1: {
                listener.fragment.mainActivity.pickCoverFromAlbum(cover);
                break;
            } case 2: {
                listener.fragment.mainActivity.takeCoverPhoto(cover);
                break;
            }
        }

    }
}
