/*
 * Routes taps on the icons of a camera list row to the fragment's action for that row's device.
 * The adapter tags each icon it wires here with the row's CameraViewHolder, and the tapped view's
 * id picks the action.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.Toast;

class CameraButtonClickListener implements View.OnClickListener {
    final CamerasFragment fragment;
    CameraButtonClickListener(CamerasFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View wid) {
        // The holder comes from the view's tag, which the adapter sets on each icon before
        // attaching this listener, so the device is the one currently bound to that row.
        CameraViewHolder viewHolder = (CameraViewHolder)wid.getTag();
        switch (wid.getId()) {
            // This id is the one the adapter gives to selectIcon. A device whose isLegal is false
            // gets only a long toast. Otherwise loginLevel is reset to 0 before the play view is
            // entered.
            case 2131558589: {
                if (!viewHolder.device.isLegal) {
                    Toast.makeText(fragment.getActivity(), 2131099811, 1).show();
                    return;
                } else {
                    viewHolder.device.loginLevel = 0;
                    fragment.intoPlayView(viewHolder.device);
                    break;
                }
            }
            // actionIcon's id opens the device's settings, behind the same isLegal check.
            case 2131558594: {
                if (!viewHolder.device.isLegal) {
                    Toast.makeText(fragment.getActivity(), 2131099811, 1).show();
                    return;
                } else {
                    fragment.openSettings(viewHolder.device);
                    break;
                }
            }
            // moreIcon's id starts a download, also behind the isLegal check.
            case 2131558596: {
                if (!viewHolder.device.isLegal) {
                    Toast.makeText(fragment.getActivity(), 2131099811, 1).show();
                    return;
                } else {
                    fragment.startDownload(viewHolder.device);
                    break;
                }
            }
            // editIcon's id shares the device, and shareIcon's id asks to confirm deleting it.
            // Neither checks isLegal, and any other id does nothing.
            case 2131558599: {
                fragment.shareDevice(viewHolder.device);
                break;
            }
            case 2131558600: {
                fragment.confirmDelete(viewHolder.device);
                return;
            } default: {
                return;
            }
        }
    }
}
