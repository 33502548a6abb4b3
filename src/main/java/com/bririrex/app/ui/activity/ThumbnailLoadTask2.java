package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;

class ThumbnailLoadTask2  extends AsyncTask {
 
	final ResViewHolder holder;
	final ResGridAdapter adapter;
	
	ThumbnailLoadTask2(ResGridAdapter adapter, ResViewHolder holder) {
	    super();
	    this.adapter = adapter;
	    this.holder = holder;
    }

	/**
	 * Decodes on the worker thread with 200x200 as the sampling target. On OutOfMemoryError it
	 * returns null, and showThumbnail then clears the image.
	 */
	protected Bitmap loadThumbnail(Object... arg0){
		Bitmap thumbnail = null;
        try {
        	thumbnail = ImageUtils.decodeSampledBitmap(holder.resObj.localPath, 200, 200);
        }
        catch (OutOfMemoryError e) {
        	System.gc();
        }
        return thumbnail;
    }
    
    /**
     * Runs on the UI thread and sets the image on the holder's view whatever that view shows by
     * now.
     */
    protected void showThumbnail(Bitmap thumbnail) {
    	this.holder.thumbnail.setImageBitmap(thumbnail);
    }
	
    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showThumbnail((Bitmap) result);
    }
}
