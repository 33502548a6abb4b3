/*
 * Passes each event of one ResObj upload to its UploadListener, always with that same ResObj, so
 * the listener knows which item it concerns. Progress is stored on the object before onUpdate, and
 * on completion remotePath is built from the key given at construction.
 */
package com.bririrex.app.sdk.bz.paiyouq.upload;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

class ResObjUploadCallback extends com.a.a.d {

	final UploadListener pzListener;
	final ResUploadService service;
	final ResObj obj;
	final String key;
	
	ResObjUploadCallback(ResUploadService service,ResObj obj,UploadListener listener,String key) {
		this.service = service;
		this.obj = obj;
		pzListener = listener;
		this.key = key;
	}	
	
	@Override
	public void a(long offset, long total) {
		// offset becomes current, so the listener can show current of total.
		obj.total = total;
		obj.current = offset;
		pzListener.onUpdate(obj);
	}
	@Override
	public void a(Exception e) {
		pzListener.onError(obj,e);
	}
	@Override
	public void a(JSONObject obj) {

		// Both fall back to an empty string when the response lacks them, and desValue is only
		// logged.
		String hash = obj.optString("hash", "");
		String desValue = obj.optString("x:a", "");
		String url = ApiUrls.FILE_SERVER + "/"+hash;
		this.obj.remotePath = url;
		// the key-based address replaces the hash-based one
		this.obj.remotePath = ApiUrls.FILE_SERVER + "/"+key;
		Logger.info("StorageService", "hash:"+hash+",value:"+desValue+",redirect:"+url);
		// the listener may submit the post at once, so it runs once remotePath is set
		pzListener.onComplete(this.obj);
	}
}
