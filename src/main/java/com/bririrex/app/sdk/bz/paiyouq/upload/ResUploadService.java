/*
 * Front for posts, comments, favourites and location lookups, each handed to a DAO made in the
 * constructor, and the starting point for uploads. uploadResObj builds a storage key from the
 * signed-in user's loginName and passes a ResObjUploadCallback to the upload call. uploadAvatar
 * builds a timestamped path and goes through uploadFile with an AvatarUploadCallback, which later
 * runs AvatarSyncTask to save the user through userManager. Both upload paths ask userManager for
 * the upload token on every call.
 */
package com.bririrex.app.sdk.bz.paiyouq.upload;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocationDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResCommentDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFavDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.account.AccountService;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsCoordConverter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ResUploadService {
	private Context context;
	public LocationDao query;
	public ResFragDao resfragDao;
	public ResCommentDao commentDao;
	public ResFavDao favDao;
	/**
	 * Package-private because AvatarSyncTask reaches it through the callback to call updateUser.
	 */
	AccountService userManager;
	public ResUploadService(Context context,AccountService userManager) {
		this.context = context;
		this.userManager = userManager;
		resfragDao = new ResFragDao();
		commentDao = new ResCommentDao();
		favDao = new ResFavDao();
		query = new LocationDao();
	}
	
	public int saveComment(ResComment pzComment) {
		return commentDao.saveComment(pzComment);
	}
	
	public int saveFav(ResFav resFav, boolean isFavOp, long resFragId) {
		
		// When isFavOp is false, resFav is ignored and the favourite is removed by resFragId
		// alone.
		if(isFavOp){
			return favDao.saveFav(resFav);
		}else{
			return favDao.deleteFav(resFragId);
		}
	}
	
	public int saveFrag(Resfrag pzResfrag) {	
		return resfragDao.saveFrag(pzResfrag);
	}
	/**
	 * The address of the phone's last known fix, converted and looked up as LocationAddressTask
	 * does; null when there is no fix.
	 */
	public FetchResult getResult() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passing true limits the choice to enabled providers; with none, the method returns null
		// without asking for a location.
		String provider = manager.getBestProvider(new Criteria(), true);
		Location last = provider == null ? null : manager.getLastKnownLocation(provider);
		if (last == null) {
			return null;
		}
		double[] location = GpsCoordConverter.convertCoordinate(last.getLatitude(), last.getLongitude());
		// The two converted coordinates are passed as strings in the key and city slots of query.
		return query(String.valueOf(location[0]), String.valueOf(location[1]));
	}
	
	public FetchResult query(String key, String city) {	
		return query.geocode(key, city);
	}
	
	public Resfrag getFrag(long id) {
		return resfragDao.getFrag(id);
	}
	
	public String buildRemotePath(int type, String localPath) {
		StringBuilder sb = new StringBuilder();
		// Requires userManager.user to be set. For loginName u1, type RES_TYPE_IMG and a.jpg the
		// result is u1/img/a.jpg, and every other type gives u1/video/a.jpg.
		sb.append(userManager.user.loginName).append("/");
		
		if(type == ResObj.RES_TYPE_IMG) {
			sb.append("img");
		}else {
			sb.append("video");
		}
		
		sb.append("/").append(localPath);
		
		return sb.toString();
	}
	
    public List<Resfrag> listFragsByType(int type) {
    	return resfragDao.listFrags(type);
    }
    
    public List<Resfrag> listFragsInRange(int pageIndex, int pageSize, long userId) {
    	return resfragDao.listUserFrags(pageIndex, pageSize, userId);
    }
    public List<ResComment> listComments(long resFragId, int pageIndex, int pageSize) {
    	return commentDao.listComments(resFragId, pageIndex, pageSize);
    }
    
    public void uploadResObj(ResObj resObj, UploadListener pzListener) {
    	// The same key goes to ResObjUploadCallback, which builds the item's remotePath from it
    	// once the upload completes.
    	String key = buildRemotePath(resObj.type, FileUtils.getFileName(resObj.localPath));
        com.a.b.d params = new com.a.b.d();  
        params.a = new HashMap<String, String>();  
        // The description travels under x:a, and ResObjUploadCallback reads x:a back from the
        // response for its log.
        params.a.put("x:a", resObj.des);
        
    	com.a.b.a.a(context, userManager.getUploadToken(), key, Uri.fromFile(new File(resObj.localPath)),params,
                new ResObjUploadCallback(this,resObj,pzListener,key));
    }
    
    public void uploadAvatar(String localPath,User user,UploadListener pzListener) {
		// The second-resolution timestamp separates uploads of a same-named file made in different
		// seconds; unlike uploadResObj keys, imgPath starts with a slash.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
	    String date=format.format(new Date());
		String imgPath = "/avatar/"+user.loginName+"/"+date+"_"+FileUtils.getFileName(localPath);
		uploadFile(localPath,imgPath,new AvatarUploadCallback(this,user,imgPath,pzListener));
    }
    
    public void uploadFile(String localPath,String remotePath,com.a.a.d uploadCallback) {

        com.a.b.d params = new com.a.b.d();  
        params.a = new HashMap<String, String>();  
        // Every upload through this method is tagged avatar under x:a, whatever the caller passes.
        params.a.put("x:a", "avatar");
        
    	com.a.b.a.a(context, userManager.getUploadToken(), remotePath, Uri.fromFile(new File(localPath)),params,uploadCallback);
    }

}
