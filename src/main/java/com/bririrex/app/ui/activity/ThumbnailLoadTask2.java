/*
 * Decodes one grid thumbnail at 200 by 200 off the UI thread and puts it into the holder's image
 * view. The item is captured at construction, so the result can be checked against whatever the
 * holder is bound to when the decode ends.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;

class ThumbnailLoadTask2  extends AsyncTask {
 
	final ResViewHolder holder;
	final ResGridAdapter adapter;
	final ResObj resObj;
	
	ThumbnailLoadTask2(ResGridAdapter adapter, ResViewHolder holder) {
	    super();
	    this.adapter = adapter;
	    this.holder = holder;
	    this.resObj = holder.resObj;
    }

	protected Bitmap loadThumbnail(Object... arg0){
		Bitmap thumbnail = null;
        try {
        	thumbnail = ImageUtils.decodeSampledBitmap(resObj.localPath, 200, 200);
        }
        catch (OutOfMemoryError e) {
        	// On an out-of-memory error the decode yields null after requesting garbage
        	// collection. If the holder is still bound to the same item, that null then clears the
        	// view's image.
        	System.gc();
        }
        return thumbnail;
    }
    
    /**
     * Runs on the UI thread and sets the image on the holder's view, unless the holder has been
     * bound to another item since.
     */
    protected void showThumbnail(Bitmap thumbnail) {
    	if (this.holder.resObj != resObj) {
    		return;
    	}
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
