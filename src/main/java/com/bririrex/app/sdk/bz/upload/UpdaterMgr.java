/*
 * Finds, downloads and tracks update files for the app and for connected devices. checkVersions
 * fetches a version XML from each collected URL into fw_version.xml under SdkConfig.rootPath and
 * parses it with one of two layouts. It reconciles each entry with the UpdateInfoDao cache, fills
 * the shared updates list with entries newer than the app or a matching device, and then calls
 * downloadAll when the network is available. downloadAll feeds each entry not yet downloaded
 * through downloadUpdate, whose UpdateFileDownloadListener checks the MD5 and reports to the
 * public listener. The checking, downloadingAll and downloadingCurrent flags keep checks and
 * downloads from overlapping, and the start methods run work on new threads.
 */
package com.bririrex.app.sdk.bz.upload;

import android.content.Context;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.update.db.UpdateInfoDao;
import com.bririrex.app.sdk.bz.update.model.DeviceFileEntry;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.update.UpdateUrls;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.callback.AbstractDownloadListener;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.http.FileUploader;
import com.bririrex.app.sdk.transport.http.HttpDownloader;
import com.bririrex.app.sdk.download.parallel.ParallelDownloader;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.FileMd5Utils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdaterMgr extends BaseManager implements DeviceListener, EventListener{

    /**
     * Read by downloadAll, getTotalSize and getDescription. As a copy-on-write list, iterations on
     * other threads see a snapshot while check threads clear and refill it.
     */
    public List<DeviceFileEntry> updates = new CopyOnWriteArrayList<>();
	/**
	 * UI listener shared by every file download; UpdateFileDownloadListener points its tag at the
	 * entry in progress.
	 */
	public AbstractDownloadListener listener;
	/**
	 * Tested and set inside the synchronized block in checkVersions and cleared at its end;
	 * startCheck reads it as a quick pre-check.
	 */
	public boolean checking = false;
	public boolean downloadingAll = false;
	public boolean downloadingCurrent = false;
	public UpdateInfoDao cache;
	FileUploader fileUploader;
	/**
	 * Downloader of the file now in progress, or null between files; onEvent pauses it and
	 * UpdateFileDownloadListener reads its progress.
	 */
	ParallelDownloader downloader = null;
	
	public UpdaterMgr(Context context) {
		super(context);
		cache = new UpdateInfoDao(context);
		
	}
	
	//移动文件: fw_version.xml 内涵文件路径   老是xml内部声明model文件名
	private List<DeviceFileEntry> parseVersionFile(File file, String model){
	    // Under Custom_DOD, any source URL whose file name is not fw_version.xml is read as a
	    // single-firmware XML with FilePath tags; every other case uses the model-list layout.
	    // Example: a URL ending in /abc/fw.xml goes to parseFirmwareXml.
	    if(SdkConfig.deviceType==DeviceType.Custom_DOD&&
	            !FileUtils.getFileName(model).equalsIgnoreCase("fw_version.xml")) {
	        return parseFirmwareXml(file, model);
	    }else {
	        return parseModelXml(file, model);
	    }
	}
	
	/**
	 * 提取所有需要查询升级的版本文件地址
	 */
	private Set<String> collectModelNames(List<Device> cameras) {
		//定制版本使用设备提供的升级地址
	    Set<String> models = new HashSet<String>();
		// Device-provided source URLs are collected only for Custom_DOD; other types query only
		// the default URL.
		if(SdkConfig.deviceType==DeviceType.Custom_DOD) {
		    for (Device device : cameras) {
		        if (!StringUtils.isEmpty(device.updateSourceUrl)) {
		            // The set drops duplicates, so devices sharing one source URL cause a single
		            // download.
		            models.add(device.updateSourceUrl);
		        }
		    }
		}
		
		//默认固件升级地址
		models.add(UpdateUrls.versionUrl);
		return models;
	}
	
	/**
	 * 检测升级文件是否损坏
	 */
	public static boolean isFileValid(DeviceFileEntry info) {
		// Checks rootPath plus fileName, not localPath; for files saved by downloadUpdate these
		// are the same path.
		File file = new File(SdkConfig.rootPath + info.fileName);
		if (!file.exists())
			return false;

		// With no server MD5, existence alone counts as valid.
		if (StringUtils.isEmpty(info.serverMd5))
			return true;
		
		String downmd5 = FileMd5Utils.fileMd5(file);
		Logger.i("UpdaterMgr", SdkConfig.rootPath + info.fileName+"--md5:::file:"+downmd5+", server:"+info.serverMd5);
		// The comparison ignores case, so upper- or lower-case hex from the server matches.
		return info.serverMd5.equalsIgnoreCase(downmd5);
	}
	
	/**
	 * 对比本地与服务器文件md5值，确认文件是否需要重新下载
	 */
	private boolean needsUpdate(DeviceFileEntry local, DeviceFileEntry info){
		//服务器版本信息大于本地信息(服务器有新文件)
		if(isVersionOlder(local.version, info.version))
			return true;
		//md5不相等，表示版本信息变更
		if(local.serverMd5==null || info.serverMd5==null)
			return false;
		// Reached only when the server version is not newer and both MD5s are present; a differing
		// MD5 still counts as an update. Example: local 1.2 with md5 aa and server 1.2 with md5 bb
		// returns true.
		if(!local.serverMd5.equals(info.serverMd5))
			return true;
		return false;
	}

	/**
	 * Resolves both paths canonically, so .. segments and symlinks are followed, then requires the
	 * file path to start with the root plus a separator. The separator stops a sibling such as
	 * /data/rootx from matching /data/root. Any IOException counts as outside.
	 */
	private static boolean isInsideRoot(File file) {
		try {
			String base = new File(SdkConfig.rootPath).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 检测当前版本与最新版本大小比较
	 * @return 返回true表示当前版本低
	 */
	public static boolean isVersionOlder(String currentVersion, String newVersion) {
		// This test runs first, so an empty current version, even against an empty new one, always
		// counts as older and is offered any update.
		if (StringUtils.isEmpty(currentVersion))
			return true;

		// A non-empty current version compared with an empty new one is never older.
		if (StringUtils.isEmpty(newVersion))
			return false;

		// Only the sign of the score is used: negative returns true, positive returns false.
		int versionScore = CommonUtils.versionCompare(currentVersion, newVersion);
		// When versionCompare reports a tie, lexicographic String order decides; identical strings
		// give false.
		if(versionScore==0){
			int compareStr = currentVersion.compareTo(newVersion);
			if(compareStr<0)
				return true;
			else
				return false;
		}else if(versionScore<0)
			return true;
		else 
			return false;
	}

	//xml提取地址   固件或版本
	private List<DeviceFileEntry> parseFirmwareXml(File file, String rootUrl) {
		// Returns at most one entry. A single DeviceFileEntry is filled from the tags and added at
		// the first end tag where url and version are both set.
		List<DeviceFileEntry> updates = new ArrayList<DeviceFileEntry>();
		FileInputStream fileInputStream = null;
		DeviceFileEntry info = new DeviceFileEntry();
		//设备程序
		info.type = 1;
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPull = pullFactory.newPullParser();
			fileInputStream = new FileInputStream(file);
			xmlPull.setInput(fileInputStream, "UTF-8");
			while (xmlPull.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(xmlPull.getEventType() == XmlPullParser.START_TAG){
					// FilePath holds the full URL, and its last segment becomes the local file
					// name. The model is the source URL, so lookups by updateSourceUrl find this
					// entry.
					if ("FilePath".equalsIgnoreCase(xmlPull.getName())) {
						//文件的二级完整路径
						info.url = xmlPull.nextText().trim();
						info.fileName = FileUtils.getFileName(info.url);
						info.model = rootUrl;//文件对应model
					}else if("Version".equalsIgnoreCase(xmlPull.getName())){
						//版本号
						info.version = xmlPull.nextText().trim();
					}else if("CheckValue".equalsIgnoreCase(xmlPull.getName())){
						//md5值
						info.serverMd5 = xmlPull.nextText().trim();
					}else if("CheckMethord".equalsIgnoreCase(xmlPull.getName())){
						//校验方法
						xmlPull.nextText();
					}else if("des".equalsIgnoreCase(xmlPull.getName())){
						//描述
						info.description = xmlPull.nextText().trim();
					}else if("size".equalsIgnoreCase(xmlPull.getName())){
						//文件大小,kb
						try {
							// Size is in kilobytes and is scaled by 1000, not 1024. Example: 2048
							// gives a totalSize of 2048000. A non-numeric size is logged and
							// leaves both fields as they were.
							info.declaredSizeKb = Long.parseLong(xmlPull.nextText().trim());
							info.totalSize = info.declaredSizeKb * 1000;
						} catch (Exception e) {
							Logger.w("UpdaterMgr", "", e);
						}
					}
				}else if(xmlPull.getEventType() == XmlPullParser.END_TAG){
					// nextText leaves the parser on the element's end tag, and next() then steps
					// past it. This branch therefore only sees end tags of elements not read via
					// nextText, such as a wrapping element. Parsing stops at the first such tag
					// once url and version are known.
					if(!StringUtils.isEmpty(info.url) && !StringUtils.isEmpty(info.version)){
						//添加到清单
						updates.add(info);
						break;
					}
				}
				xmlPull.next();
			}
		} catch (Exception e) {
			// Any parse or I/O error is logged, and the result is then an empty list, because the
			// one entry is only added just before the break.
			Logger.e("UpdaterMgr", e);
		} finally{
			IoUtils.close(fileInputStream);
		}
		return updates;
	}
	
	//xml提取地址  固件或版本
	private List<DeviceFileEntry> parseModelXml(File file, String rootUrl) {
		// Builds one entry per model element from the child tags between the model start and end
		// tags, and starts a fresh entry after each.
		List<DeviceFileEntry> updates = new ArrayList<DeviceFileEntry>();
		FileInputStream fileInputStream = null;
		DeviceFileEntry info = new DeviceFileEntry();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPull = pullFactory.newPullParser();
			fileInputStream = new FileInputStream(file);
			xmlPull.setInput(fileInputStream, "UTF-8");
			// Keeps tags outside a model element from being read into the entry.
			boolean beginUpdate = false;
			while (xmlPull.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(xmlPull.getEventType() == XmlPullParser.START_TAG){
					if("model".equalsIgnoreCase(xmlPull.getName())){
						beginUpdate = true;
						//机器型号名
						info.model = xmlPull.getAttributeValue("", "name").trim();
						
						//APP安装包为0，设备程序为1
						if(info.model.startsWith(DeviceType.DDPai.modelName)){
							info.type = 0;
						}else{
							info.type = 1;
						}
					}
					// Checked after the model branch, so the model start tag also passes through
					// here but matches no child tag name.
					if(beginUpdate){
						if ("file_name".equalsIgnoreCase(xmlPull.getName())) {
							//文件名称
							info.fileName = xmlPull.nextText().trim();//地址合成
							// The URL is baseUrl plus file_name, so file_name must be relative to
							// that base.
							info.url = UpdateUrls.baseUrl + info.fileName;
						}else if("version".equalsIgnoreCase(xmlPull.getName())){
							//版本号
							info.version = xmlPull.nextText().trim();
						}else if("md5".equalsIgnoreCase(xmlPull.getName())){
							//md5值
							info.serverMd5 = xmlPull.nextText().trim();
						}else if("des".equalsIgnoreCase(xmlPull.getName())){
							//描述
							info.description = xmlPull.nextText().trim();
						}else if("size".equalsIgnoreCase(xmlPull.getName())){
							//文件大小,kb
							try {
								// Same kilobyte-times-1000 rule as parseFirmwareXml.
								info.declaredSizeKb = Long.parseLong(xmlPull.nextText().trim());
								info.totalSize = info.declaredSizeKb * 1000;
							} catch (Exception e) {
								Logger.w("UpdaterMgr", "", e);
							}
						}
					}
				}else if(xmlPull.getEventType() == XmlPullParser.END_TAG){
					// The model end tag reaches this branch because model is never read with
					// nextText.
					if("model".equalsIgnoreCase(xmlPull.getName())){
						beginUpdate = false;
						//添加到清单
						updates.add(info);
						// A new object per model keeps entries already in the list from being
						// overwritten.
						info = new DeviceFileEntry();
					}
				}
				xmlPull.next();
			}
		} catch (Exception e) {
			// On an error, the models completed before it are still returned.
			Logger.e("UpdaterMgr", e);
		} finally{
			IoUtils.close(fileInputStream);
		}
		return updates;
	}
	
	@Override
	public void init() {
		super.init();
		// Registers for device callbacks and for the two events onEvent handles: 131841 restarts
		// the check and 131842 pauses the running download.
		SdkContext.getInstance().deviceManager.addListener(this);
		SdkContext.getInstance().eventManager.addListener(131842, this);
		SdkContext.getInstance().eventManager.addListener(131841, this);
		// 检查版本
		startCheck();
	}

	@Override
	public void onConnected(Device cameraInfo) {
		
	}
	
	/**
	 * Each call starts another thread named upload_updatefile running FileUploadTask with the
	 * given listener.
	 */
	public void startUpload(Device device, UploadListener listener) {
	    FileUploadTask task = new FileUploadTask(this, device, listener);
	    Thread thread = new Thread(task, "upload_updatefile");
        thread.start();
    }

	/** Stops the firmware upload that startUpload runs (its listener gets onError). */
	public void cancelUpload() {
		// Copying the field once makes the null check and the write use the same uploader, even if
		// the field changes in between.
		FileUploader uploader = fileUploader;
		if (uploader != null) {
			uploader.canceled = true;
		}
	}
	
	/**设备状态变化后，移除已完成升级的文件并更新设备升级状态*/
	@Override
	public void onDeviceRemoved(Device device) {
	    //---检测该设备，在下载中，是否已经升级了
	    if(updates.size()>0){
	        //升级文件
	        DeviceFileEntry info = null;
	        // Finds the first queued entry for the removed device, matching by updateSourceUrl
	        // under Custom_DOD and by model otherwise.
	        for (DeviceFileEntry fileEntry : updates) {
	            if (SdkConfig.deviceType == DeviceType.Custom_DOD) {
	                if (fileEntry.model.equalsIgnoreCase(device.updateSourceUrl)) {
	                    info = fileEntry;
	                    break;
	                }
	            }else {
	                if (fileEntry.model.equalsIgnoreCase(device.model)) {
	                    info = fileEntry;
	                    break;
	                }
	            }
	        }
	        
	        //已存在更新队列中
	        if(info!=null){
	            // Assumes the update was installed unless a still-connected device of the same
	            // model reports a version older than the entry's.
	            boolean hasUpdated = true;
	            //已连接的设备
	            List<Device> connectedDevs = SdkContext.getInstance().deviceManager.getDevices();
	            for (Device dev : connectedDevs) {
	                boolean isSameModel = false;
	                if (SdkConfig.deviceType == DeviceType.Custom_DOD) {
                        isSameModel = info.model.equalsIgnoreCase(dev.updateSourceUrl);
                    } else {
                        isSameModel = info.model.equalsIgnoreCase(dev.model);
                    }
	                if(isSameModel){
	                    if(isVersionOlder(dev.version, info.version)){
	                        hasUpdated = false;
	                        break;
	                    }
	                }
                }
	            //已更新，删除
	            if(hasUpdated){
	                // Drops the entry and sends 459009, the same event checkVersions and
	                // refreshUpdateList send after the list changes.
	                updates.remove(info);
	                notifyEvent(459009, null);
	            }
	        }
	    }
	    
	    //重置更新状态
		updateDeviceState(device);
	}
	
	/** 进行下载 */
	public void downloadUpdate(DeviceFileEntry info) {
	    // downloadingCurrent is only true while the app's own package downloads, so device files
	    // do not block each other here.
	    if(downloadingCurrent || SdkConfig.deviceType==DeviceType.Custom_philips){
	        return;
	    }
	    
	    //禁用不下载
	    if(!SdkConfig.isEnabled()) {
	        return;
	    }
	    
	    //文件必须位于根目录下
	    if(!isInsideRoot(new File(SdkConfig.rootPath + info.fileName))) {
	        // fileName comes from the server XML; a name that resolves outside rootPath, for
	        // example through .. segments, is logged and skipped.
	        Logger.i("UpdaterMgr", "invalid update file name: " + info.fileName);
	        return;
	    }
	    
	    // True only when this entry is the app's own package; device files leave it false.
	    downloadingCurrent = info.model.equals(SdkConfig.deviceType.modelName);

		//分段下载
		File tempFile = new File(SdkConfig.rootPath + info.fileName);
		UpdateFileDownloadListener downloadListener = new UpdateFileDownloadListener(this, info, tempFile);
		try {
			// Passes back the blockId and blockDownSize that UpdateFileDownloadListener took from
			// serializeProgress and that the cache stored.
			downloader = new ParallelDownloader(info.url, info.blockId, info.blockDownSize, tempFile, 1);
			// Replaces the kilobyte estimate from the XML with the downloader's reported length.
			info.totalSize = downloader.getTotalLength();
			// 开始下载
			downloader.download(downloadListener);
		} catch (Exception e) {
			// Any failure creating or running the downloader reaches the UI as error 4097.
			Logger.e("UpdaterMgr", e);
			if(listener!=null)
				listener.onError(new DownloadError(4097));
		} finally{
			// Cleared once the download call returns, so a later pause event from onEvent finds
			// null.
			downloader = null;
			// The entry, with whatever progress and status the listener set, is saved after
			// success and failure alike.
			cache.updateInfo(info);
			downloadingCurrent = false;
		}
	}
	
	/**
	 * 检测所有设备的升级版本
	 * @return false表示检测已在进行中
	 */
	public boolean checkVersions() {
	    // one network change starts a check per listener: the flag is tested and set at once
	    synchronized (this) {
	    if(checking)
            return false;
        else
            checking = true;
	    }
	    
	    // 459010 marks the start of a check and 459011 its end.
	    notifyEvent(459010, null);
		
		//查询当前连接的镜头
		List<Device> cameras = SdkContext.getInstance().deviceManager.deviceStore.listDevices();
		// Readers see an empty list from here until the check refills it.
		updates.clear();
		
		//版本号地址
		Set<String> modelUrls = collectModelNames(cameras);
		
		//下载所有model的版本文件
		HttpDownloader downloader = new HttpDownloader();
		List<DeviceFileEntry> tempList = new ArrayList<DeviceFileEntry>();
		// Every URL downloads into the same fw_version.xml. The file is deleted first, so a failed
		// download cannot leave an earlier URL's file to be parsed again.
		File file = new File(SdkConfig.rootPath + "fw_version.xml");
		for (String rootUrl : modelUrls) {
			try {
			    if (file.exists())
                    file.delete();
			    downloader.download(rootUrl, file, null);
				if(!file.exists()){
					Logger.i("UpdaterMgr", "download version file failed."+rootUrl);
					continue;
				}
				// This local list shadows the field; only tempList gathers the results.
				List<DeviceFileEntry> updates = parseVersionFile(file, rootUrl);
				tempList.addAll(updates);
			} catch (IOException e) {
				Logger.w("UpdaterMgr", "download version file exception."+rootUrl, e);
				if(file.exists())
					file.delete();
			}
		}
		
		//是否存在升级
		Set<String> hasAdded = new HashSet<String>();
		// Reconciles each server entry with the cache. New models are inserted, and changed ones
		// overwrite the cached row under its id. For unchanged app packages the cached entry, with
		// its download progress, is used instead.
		for (DeviceFileEntry info : tempList) {
			//APP安装包
			if (info.type==0) {
				// Only the package for this app's own model is considered; other type-0 entries
				// are dropped.
				if(info.model.equals(SdkConfig.deviceType.modelName)){
					DeviceFileEntry local = cache.findByModel(SdkConfig.deviceType.modelName);
					if(local==null){
						cache.insertInfo(info);
					}else{
					    //服务器与本地文件对比
					    if(needsUpdate(local, info)){
					        info.id = local.id;
					        cache.updateInfo(info);
	                    }else{
	                        info = local;
	                    }
	                }
					// Offered only when the server version is newer than the running app version.
					info.available = isVersionOlder(SdkContext.getInstance().appVersion, info.version);
					if(info.available) {
						updates.add(info);
						//---当本地文件不存在，将其恢复到未下载状态
						if(!new File(info.localPath).exists()) {
							// A cached entry whose local file is missing has its download state
							// reset, and that reset is saved.
							info.resetDownloadState();
							cache.updateInfo(info);
						}
					}
				}
			}
			//设备程序
			else if(info.type==1){
				DeviceFileEntry local = cache.findByModel(info.model);
				if(local==null){
					cache.insertInfo(info);
					local = info;
				}else{
				    //服务器与本地文件对比
				    if(needsUpdate(local, info)){
				        info.id = local.id;
				        // The old cached object is reset, and the server entry, keeping the cached
				        // id, becomes the one offered.
				        local.resetDownloadState();
				        cache.updateInfo(info);
				        local = info;
				    }
				}
				
				//列出满足更新要求的清单
				Logger.i("UpdaterMgr", info.toString());
				for (Device camera : cameras) {
					Logger.i("UpdaterMgr", camera.toString());
					boolean isSameModel = false;
					// DeviceChecks decides whether to match by updateSourceUrl or by model; the
					// exclusion test applies only to model matching.
					if (DeviceChecks.useUpdateSourceUrl()) {
						isSameModel = local.model.equalsIgnoreCase(camera.updateSourceUrl);
					} else {
						isSameModel = local.model.equalsIgnoreCase(camera.model);
						if(camera.isExcludedFromUpdate()){
						    continue;
						}
					}
					// Only devType 1 devices on an older version add the entry, and hasAdded
					// allows one add per model. Example: two cameras of model X on 1.0 with an
					// entry at 1.1 add it once.
					if(camera.devType==1 && isSameModel && isVersionOlder(camera.version, local.version) 
							&& !hasAdded.contains(local.model)){
							local.available = true;
							hasAdded.add(local.model);
							updates.add(local);
							//---当本地文件不存在，将其恢复到未下载状态
							if(!new File(local.localPath).exists()) {
								local.resetDownloadState();
								cache.updateInfo(local);
							}
					}
				}
			}
		}
		
		//通知查询到新版本
		if(tempList.size()>0){
			// Sent whenever any version file parsed to entries, even if none were newer.
			notifyEvent(459009, null);
		}
		notifyEvent(459011, null);
		
		//---网络可用时下载所有升级文件
        if (SdkContext.getInstance().wifiController.isNetworkAvailable()) {
            // Downloads run on this check thread, so checking stays true until they finish and
            // startCheck refuses new checks meanwhile.
            downloadAll();
        }
		checking = false;
		return true;
	}

	@Override
	public boolean onEvent(int eventType, Object object) {
        switch (eventType) {
            case 131841:
                // 重新检查版本
                startCheck();
                break;
            case 131842:
                // 暂停下载
                if (downloader != null) {
                    // Pauses only the file currently downloading; downloader is null between
                    // files.
                    downloader.pauseThreads();
                }
                break;
            default:
                break;
        }
        // Every event type, handled or not, returns false.
        return false;
    }
	
	/**
	 * Rebuilds the update list from the cache alone, with no network access, using the same
	 * app-version and device-matching rules as checkVersions. It then replaces the field's
	 * contents and sends 459009.
	 */
	public void refreshUpdateList(){
		// 如果符合条件,则在更新列表中
		Device curDevice;
		List<Device> cameras = SdkContext.getInstance().deviceManager.deviceStore.listDevices();
		// This local list shadows the field; the field is only changed at the end.
		List<DeviceFileEntry> updates = cache.findAll();
		
		List<DeviceFileEntry> updateList = new ArrayList<DeviceFileEntry>();
		for (DeviceFileEntry info : updates) {
			// APP安装包
			if (info.type == 0) {
				if (info.model.equals(SdkConfig.deviceType.modelName)) {
					info.available = isVersionOlder(SdkContext.getInstance().appVersion, info.version);
					if (info.available)
				    updateList.add(info);
				}
			}
			// 设备程序
			else if (info.type == 1) {
				// 列出满足更新要求的清单
				for (Device camera : cameras) {
					curDevice = camera;
					boolean isSameModel = false;
					if (DeviceChecks.useUpdateSourceUrl()) {
						isSameModel = info.model.equalsIgnoreCase(curDevice.updateSourceUrl);
					} else {
						isSameModel = info.model.equalsIgnoreCase(curDevice.model);
						if(curDevice.isExcludedFromUpdate()){
						    continue;
						}
					}
					// The contains test stops the same entry from being added once per matching
					// camera.
					if (curDevice.devType == 1 && isSameModel
							&& isVersionOlder(curDevice.version, info.version) && !updateList.contains(info)) {
						info.available = true;
						updateList.add(info);
					}
				}
			}
		}
	     // 重新赋值
        this.updates.clear();
	    // clear and addAll are two separate steps, so a reader between them sees an empty list.
	    this.updates.addAll(updateList);
	    notifyEvent(459009, null);
	}

	/**
	 * Returns true and posts device event 262147 for this device only when the device is connected
	 * and of devType 1, its cached entry is newer than its version, and the entry's file exists
	 * and passes isFileValid.
	 */
	public boolean isReadyToInstall(Device curDevice) {
		//当前连接设备
		if (curDevice != null && curDevice.isConnected && curDevice.devType == 1) {
			// Under Custom_DOD the cache key is updateSourceUrl, matching the model field that
			// parseFirmwareXml stores.
			String modelName = SdkConfig.deviceType == DeviceType.Custom_DOD ? curDevice.updateSourceUrl : curDevice.model;
			DeviceFileEntry info = cache.findByModel(modelName);

			// 如果符合条件,则安装
			if (info != null && isVersionOlder(curDevice.version, info.version)) {
				File file = new File(info.localPath);
				if(file.exists() && isFileValid(info)){
					SdkContext.getInstance().deviceManager.notifyEvent(262147, curDevice);
					return true;
				}
			}
		}
		return false;
	}
	
	public void startCheck() {
	    // A quick guard before starting a thread. checkVersions repeats the checking test under
	    // the lock, so two racing starts still run only one check.
	    if(checking || SdkConfig.deviceType==DeviceType.Custom_philips||!SdkConfig.isEnabled()) {
	        Logger.i("UpdaterMgr", "the check version has started.");
            return;
        }
	    
		CheckVersionTask task = new CheckVersionTask(this);
		Thread thread = new Thread(task, "checkver_updatefile");
		thread.start();
	}
	
	/**
	 * Same test as isReadyToInstall, without the connected check and without posting an event.
	 */
	public boolean hasDownloadedFile(Device curDevice) {
		//当前连接设备
		if (curDevice != null && curDevice.devType == 1) {
			String modelName = SdkConfig.deviceType == DeviceType.Custom_DOD ? curDevice.updateSourceUrl : curDevice.model;
			DeviceFileEntry info = cache.findByModel(modelName);

			// 需要升级
			if (info != null && isVersionOlder(curDevice.version, info.version)) {
				File file = new File(info.localPath);
				return file.exists() && isFileValid(info);
			}
		}
		return false;
	}

	/** 下载全部文件 */
	public void downloadAll() {
		// A call made while another downloadAll is running returns at once.
		if(downloadingAll)
			return;
		if(updates.isEmpty())
			return;
		downloadingAll = true;
		
		// Works on a sorted snapshot, ordered by DeviceFileEntry's compareTo, so a check that
		// clears updates meanwhile does not change this pass.
		List<DeviceFileEntry> updateList = new ArrayList<DeviceFileEntry>();
		updateList.addAll(updates);
		Collections.sort(updateList);
		for (DeviceFileEntry info : updateList) {
			// Entries already marked downloaded after a passing MD5 check are skipped.
			if(!info.downloaded){
			    //执行下载
			    downloadUpdate(info);
			}
		}
		
		//设备程序是否已下载完成
		boolean moduleDownCompleted = false;
		// True once at least one firmware entry (type 1) is downloaded, not only when all of them
		// are.
		for (DeviceFileEntry info : updateList) {
			Logger.i("UpdaterMgr", "need down:"+info.toString());
			if(info.downloaded && info.type==1){
				moduleDownCompleted = true;
				break;
			}
		}
		//通知文件下载完成
		SdkContext.getInstance().deviceManager.notifyEvent(262147, null);
		notifyEvent(459012, moduleDownCompleted);
		downloadingAll = false;
	}

	/**根据升级文件是否可安装，更新设备升级状态*/
	public void updateDeviceState(Device device) {
		// 1 means the file can be installed now and -1 means it cannot; the 1 path also posts
		// 262147 through isReadyToInstall.
		if(isReadyToInstall(device)){
			device.updateStatus = 1;
		}else{
			device.updateStatus = -1;
		}
	}
	
	/**获取没下载的所有文件总大小*/
	public long getTotalSize() {
		long totalSize = 0;
		for(DeviceFileEntry fileEntry : updates) {
			// Before a file's download starts its size is the XML value times 1000; after that it
			// is the downloader's reported length.
			if(!fileEntry.downloaded)
				totalSize += fileEntry.totalSize;
		}
		return totalSize;
	}

	/**获取升级描述*/
	public String getDescription(){
		StringBuilder sb = new StringBuilder();
		for (DeviceFileEntry fileEntry : updates) {
			if(!StringUtils.isEmpty(fileEntry.description)){
				// Entries without a description are skipped, and the separator goes only between
				// two appended descriptions.
				if(sb.length()>0)
					sb.append("\n-----------------\n");
				// Turns the two-character sequence backslash-n from the XML into a real line
				// break.
				sb.append(fileEntry.description.replace("\\n", "\n"));
			}
		}
		return sb.toString();
	}
	
	/**取得或创建APP的默认升级信息*/
    public DeviceFileEntry getOrCreateDefaultUpdate() {
        DeviceFileEntry info = cache.findByModel(SdkConfig.deviceType.modelName);
        // With no cached row for the app's model, a row holding the running app version is
        // inserted, so available is false unless that version is empty.
        if (info == null) {
            DeviceFileEntry defaultInfo = new DeviceFileEntry();
            defaultInfo.version = SdkContext.getInstance().appVersion;
            defaultInfo.type = 0;
            defaultInfo.model = SdkConfig.deviceType.modelName;
            cache.insertInfo(defaultInfo);

            // Re-reads after the insert to get the stored row; if the lookup still finds nothing,
            // the unsaved object is used.
            info = cache.findByModel(SdkConfig.deviceType.modelName);
            if (info == null)
                info = defaultInfo;
        }
        info.available = UpdaterMgr.isVersionOlder(SdkContext.getInstance().appVersion,
                info.version);
        return info;
    }
    
    /**开始下载所有文件*/
	public void startDownloadAll() {
	    // Runs downloadAll on a new thread named downall_updatefile; downloadAll's own flag makes
	    // overlapping calls return early.
	    DownloadAllTask task = new DownloadAllTask(this);
	    Thread thread = new Thread(task, "downall_updatefile");
        thread.start();
    }
	
}
