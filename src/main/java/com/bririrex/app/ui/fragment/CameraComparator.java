/*
 * Sorts Device objects for the camera list by online state, last login and phone binding,
 * returning -1, 1 or 0. compare only delegates to compareDevices.
 */
package com.bririrex.app.ui.fragment;

import java.util.Comparator;

import com.bririrex.app.sdk.bz.device.model.Device;

class CameraComparator implements Comparator<Device> {
    final CamerasFragment fragment;
    CameraComparator(CamerasFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // Online devices first, then the last logged-in one, then devices bound to the phone
    public int compareDevices(Device first, Device second) {
        if (first.isOnLine && !second.isOnLine) {
            return -1;
        }

        if (!first.isOnLine && second.isOnLine) {
            return 1;
        } else if (!first.isOnLine || !second.isOnLine) {
            if (first.isBindedToPhone() && !second.isBindedToPhone()) {
                return -1;
            } else if (!first.isBindedToPhone() && second.isBindedToPhone()) {
                return 1;
            }
        } else if (first.isLastLogin && !second.isLastLogin) {
            return -1;
        } else if (!first.isLastLogin && second.isLastLogin) {
            return 1;
        } else if (!first.isLastLogin && !second.isLastLogin) {
            if (first.isBindedToPhone() && !second.isBindedToPhone()) {
                return -1;
            } else if (!first.isBindedToPhone() && second.isBindedToPhone()) {
                return 1;
            }
        }

        return 0;
    }

    @Override
    public int compare(Device first, Device second) {
        return this.compareDevices(first, second);
    }
}
