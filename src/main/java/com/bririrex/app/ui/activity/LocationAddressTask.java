/*
 * Looks up a street address for the device's last known position and shows it on the upload
 * screen. onPreExecute reads the last fix on the UI thread and converts it with GpsCoordConverter
 * into location. doInBackground queries the address with those coordinates. onPostExecute writes
 * the address and switches to the map icon when a result came back.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.utils.GpsCoordConverter;

/**
 * 根据坐标查询并显示详细地址
 *
 */
class LocationAddressTask extends AsyncTask {

	/**
	 * Coordinate pair from GpsCoordConverter, with indexes 0 and 1 passed to the query in that
	 * order. Null skips the query, so the result is null.
	 */
	double[] location = null;
	
	final UploadResActivity activity;
	
	LocationAddressTask(UploadResActivity activity) {
		super();
		this.activity = activity;
	}

	protected FetchResult loadAddress(Object... arg0) {
		FetchResult fetchResult = null;
		if(location != null){
            fetchResult = SdkContext.getInstance().userManager.paiyouqManager.query(
					String.valueOf(location[0]), 
					String.valueOf(location[1]));
		}
        return fetchResult;
    }
    
    protected void showAddress(FetchResult fetchResult) {
    	// A null result, from no fix or from the query, leaves the current text and icon as they
    	// are.
    	if(fetchResult != null){
    		activity.locationText.setText(fetchResult.getAddress());
            activity.locationIcon.setImageResource(R.drawable.map_address_icon);
    	}
    }
	
    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadAddress(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showAddress((FetchResult) result);
    }
    
    @Override
    protected void onPreExecute() {
    	// Runs on the UI thread before doInBackground. location stays null when there is no
    	// provider or it has no last known fix.
    	if(activity.locationProvider != null){
    		activity.lastLocation = activity.locationManager.getLastKnownLocation(activity.locationProvider);
    	}
    	if(activity.lastLocation != null){
    		location = GpsCoordConverter.convertCoordinate(
    				activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude());
    	}
	}
}
