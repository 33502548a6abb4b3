package com.bririrex.app.ui.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location updates of UploadResActivity: keeps the latest fix.
 */
class LocationUpdateListener implements LocationListener {

	final UploadResActivity activity;

	LocationUpdateListener(UploadResActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.lastLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
