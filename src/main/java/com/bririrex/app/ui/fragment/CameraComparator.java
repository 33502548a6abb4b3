package com.bririrex.app.ui.fragment;

import java.util.Comparator;

import com.bririrex.app.sdk.bz.device.model.Device;

/**
 * Orders devices for the camera list. Returns 0 for pairs that no rule separates.
 */
class CameraComparator implements Comparator<Device> {
    final CamerasFragment fragment;
    CameraComparator(CamerasFragment param2) {
        super();
        fragment = param2;
    }

    // Online devices first, then the last logged-in one, then devices bound to the phone
    public int compareDevices(Device arg3, Device arg4) {
        if (arg3.isOnLine && !arg4.isOnLine) {
            return -1;
        }

        if (!arg3.isOnLine && arg4.isOnLine) {
            return 1;
        } else if (!arg3.isOnLine || !arg4.isOnLine) {
            if (arg3.isBindedToPhone() && !arg4.isBindedToPhone()) {
                return -1;
            } else if (!arg3.isBindedToPhone() && arg4.isBindedToPhone()) {
                return 1;
            }
        } else if (arg3.isLastLogin && !arg4.isLastLogin) {
            return -1;
        } else if (!arg3.isLastLogin && arg4.isLastLogin) {
            return 1;
        } else if (!arg3.isLastLogin && !arg4.isLastLogin) {
            if (arg3.isBindedToPhone() && !arg4.isBindedToPhone()) {
                return -1;
            } else if (!arg3.isBindedToPhone() && arg4.isBindedToPhone()) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public int compare(Device arg2, Device arg3) {
        return this.compareDevices(arg2, arg3);
    }
}
