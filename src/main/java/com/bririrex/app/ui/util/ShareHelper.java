package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.ui.activity.ShareChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareHelper {
	public static int TYPE_IMAGE = 0;
	public static int TYPE_VIDEO = 1;
	public static int TYPE_ALL = 2;
	public static String imageMimeType = "image/*";
	public static String videoMimeType = "video/*";
	/**
	 * Priority of the upload entry; it is far above the largest result sortByPriority can give
	 * (999), so the upload entry always sorts first.
	 */
	public static int maxCount = 999999;
	
	public UploadClickListener uploadListener;
	private List<AppInfo> imageApps = new ArrayList<AppInfo>();
	private List<AppInfo> videoApps = new ArrayList<AppInfo>();
	private List<AppInfo> imageShareList = new ArrayList<AppInfo>();
	private List<AppInfo> videoShareList = new ArrayList<AppInfo>();
	private AppInfo defaultInfo;
	/** The apps the open chooser lists. */
	public List<AppInfo> chooserApps;
	private Context context;
	private List<String> exclusions = new ArrayList<String>();
	
	private static ShareHelper instance;
	public static ShareHelper getInstance() {
		if (instance == null) {
			synchronized (ShareHelper.class) {
				if (instance == null) {
					instance = new ShareHelper();
				}
			}
		}
		return instance;
	}
	
	/**查询可以分享的程序列表*/
	private List<ResolveInfo> queryShareActivities(Context context, String mimeType) {  
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();  
          
        // Resolves activities that accept a send of the given MIME type, with no extra query
        // flags.
        Intent intent = new Intent(Intent.ACTION_SEND, null);//分享事件  
        intent.addCategory(Intent.CATEGORY_DEFAULT);  
        intent.setType(mimeType);//分享的数据类型  
        PackageManager packageManager = context.getPackageManager();  
        //查询所有可以成功分享的应用的Activity  
        List<ResolveInfo> mInfo = packageManager.queryIntentActivities(intent, 0);  
        return mInfo;  
    }
	/**查询可查看的程序列表*/
	private List<AppInfo> queryApps(String mimeType) {  
        List<AppInfo> mApps = new ArrayList<AppInfo>();  
          
        PackageManager packageManager = context.getPackageManager();  
        List<ResolveInfo> mInfo = queryShareActivities(context, mimeType);
        if (mInfo == null) {  
            return null;  
        }  
        for (ResolveInfo info : mInfo) {//循环遍历   
        	String pkg = info.activityInfo.packageName;
            AppInfo targeted = new AppInfo();  
            targeted.packageName = pkg;  
            targeted.activityName = info.activityInfo.name;  
            targeted.showName = info.loadLabel(packageManager).toString();  
            targeted.icon = info.loadIcon(packageManager);  
            // The same AppInfo object goes into the share list for its type and, unless excluded,
            // into the view list, so a bonus set on it later shows in both lists.
            if (mimeType.equals(imageMimeType)) {  
            	imageShareList.add(targeted);  
            } else if (mimeType.equals(videoMimeType)) {  
            	videoShareList.add(targeted);  
            } 
            //排除列表中的应用不加入查看列表
            boolean found = false;
            // The exclusion test ignores case and only affects the view list; on DDPai devices
            // WeChat still appears in the share lists.
            for (String exc : exclusions) {
				if (exc.equalsIgnoreCase(pkg)) {
					found = true;
					break;
				}
			}
            if (!found) {
				mApps.add(targeted);  
			}
        }  
        //分享类排序 
        if (mimeType.equals(imageMimeType)) {  
        	sortByPriority(imageShareList);//对分享图片的应用列表进行排序  
        } else if (mimeType.equals(videoMimeType)) {  
        	sortByPriority(videoShareList);//对分享视频的应用列表进行排序  
        }
        //优先显示,查看类排序 
        Collections.sort(mApps);
        return mApps;  
    }
	
	/**应用列表排序 优先的排到前面*/
    private void sortByPriority(List<AppInfo> mList) {  
        // Bonuses are added to the current priority. The same AppInfo sits in a share list and the
        // view list, so only the share list is passed here. Starting from -1, one pass
        // with a 1000 bonus gives 999.
        for (AppInfo detail : mList) {  
            String pkg = detail.packageName;  
            if (pkg.startsWith("com.youku")) {//优酷 
            	detail.priority += 1000;  
            }  
            if (pkg.startsWith("com.tencent.mm")) {//微信
            	detail.priority += 900;  
            } else if (pkg.startsWith("com.sina.weibo")) {//新浪微博
            	detail.priority += 800;  
            } else if (pkg.startsWith("com.qzone")) {//QQ空间
            	detail.priority += 700;  
            } else if (pkg.startsWith("com.tencent")) {//QQ
            	detail.priority += 600;  
            } else if (pkg.startsWith("com.alibaba")) { //钉钉
            	detail.priority += 500;  
            } else if (pkg.startsWith("im.yixin")) {//易信
            	detail.priority += 400;  
            }  
        }  
        Collections.sort(mList);
    } 
    
	public void init(Context ctx){
		context = ctx;
		uploadListener = new UploadClickListener(context);
		// Exclusions must be set before queryApps runs, because filtering happens while the lists
		// are built.
		if (SdkConfig.deviceType == DeviceType.DDPai){
			exclusions.add("com.tencent.mm");
		}
		imageApps = queryApps(imageMimeType);
		videoApps = queryApps(videoMimeType);
		defaultInfo = new AppInfo();
		defaultInfo.icon = ctx.getResources().getDrawable(R.drawable.share_default_normal);
		defaultInfo.showName = ctx.getString(R.string.common_upload);
		defaultInfo.priority = maxCount;
	}
	
	/** The image at address with the title, the text and the link. */
	public void shareText(Context context, String share_title, String text, String address, String share_content) {
		// Shares one file path as an image stream, with a subject and text, to the share list only
		// and without the upload entry; the text extra is text, a space, then share_content.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(imageMimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, share_title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + share_content);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(address)));
		showChooser(context, intent, imageShareList);
	}
	
	//单个文件分享
	public void shareFile(Context context, boolean onlyComponent, String type, Uri uri, int flags) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Wraps the single URI in a list so that the upload path handles one file the same way as
		// many.
		shareStreams(context, intent, new ArrayList<Uri>(Collections.singletonList(uri)), flags);
	}

	//多个文件分享
	public void shareFiles(Context context, boolean onlyComponent, String type, ArrayList<Uri> uri, int flags) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
		shareStreams(context, intent, uri, flags);
	}

	/** Images are offered to the upload entry too, which comes first by its priority. */
	private void shareStreams(Context context, Intent intent, ArrayList<Uri> uris, int flags) {
		// Any flags other than TYPE_IMAGE, TYPE_ALL included, take the video path, which has no
		// upload entry.
		if (flags != TYPE_IMAGE) {
			intent.setType(videoMimeType);
			showChooser(context, intent, videoShareList);
			return;
		}
		intent.setType(imageMimeType);
		// Stored before the chooser opens, because the upload entry reads them only when it is
		// picked.
		uploadListener.selectedUris = uris;
		// The copy keeps the upload entry out of imageShareList; sorting then puts that entry
		// first because of its 999999 priority.
		List<AppInfo> apps = new ArrayList<AppInfo>(imageShareList);
		apps.add(defaultInfo);
		Collections.sort(apps);
		showChooser(context, intent, apps);
	}

	private void showChooser(Context context, Intent intent, List<AppInfo> apps) {
		// Replaced on every chooser launch, so it holds the list of the latest one.
		chooserApps = apps;
		Intent chooser = new Intent(context, ShareChooserActivity.class);
		chooser.putExtra(Intent.EXTRA_INTENT, intent);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** Starts the app picked in the chooser with the shared intent; the upload entry runs uploadListener. */
	public void startApp(Activity chooser, AppInfo app, Intent intent, View item) {
		// Identity check: only the defaultInfo object built in init counts as the upload entry.
		if (app == defaultInfo) {
			uploadListener.onClick(item);
			return;
		}
		// An explicit component sends the intent straight to the chosen activity instead of a
		// system picker.
		intent.setClassName(app.packageName, app.activityName);
		chooser.startActivity(intent);
	}
	
}
