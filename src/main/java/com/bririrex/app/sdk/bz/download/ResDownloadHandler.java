/*
 * Keeps the lists of media files found on a connected camera and drives their download to local
 * storage. Files reported by addRemoteFiles are checked against local paths and the database, and
 * the new ones go into allItems and, under the right mode and connection, into the image, video or
 * super-video queues. startDelayedDownload, addItem and addSuperVideo start worker threads that
 * drain these queues through downloadImage and downloadVideo, which pull each file over the device
 * transport or HTTP. queueLock guards the shared lists, while running and pending flags, camera
 * connection callbacks and device events start, pause or reset the work.
 */
package com.bririrex.app.sdk.bz.download;

import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.api.ApiType;
import com.bririrex.app.sdk.api.CommandResult;
import com.bririrex.app.sdk.api.IpcClient;
import com.bririrex.app.sdk.bz.device.model.Device;
import com.bririrex.app.sdk.bz.res.DownloadProgressListener;
import com.bririrex.app.sdk.cache.manager.LocalMediaManager;
import com.bririrex.app.sdk.cache.entity.Album;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.cache.entity.ImageItem;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.bz.wifi.ConnectionListener;
import com.bririrex.app.sdk.device.status.WifiNetworkInfo;
import com.bririrex.app.sdk.update.DeviceChecks;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.http.HttpDownloader;
import com.bririrex.app.sdk.sync.SyncState;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 远程视频文件下载
 */
public class ResDownloadHandler implements ConnectionListener, EventListener {
	public List<MediaItem> remoteFiles = new CopyOnWriteArrayList<>();// 远程资源列表
	/**
	 * Local paths already seen by addRemoteFiles, so a repeat report of the same file only updates
	 * its attached video link instead of queuing it again.
	 */
	private HashSet<String> localPaths = new HashSet<>();
	private ArrayList<MediaItem> allItems;// 所有列表
	ArrayList<MediaItem> imageQueue;// 图片队列
	ArrayList<MediaItem> videoQueue;// 视频队列
	ArrayList<MediaItem> superVideoQueue;// 重要事件视频
	/**
	 * Thumbnail paths queued by startThumbDownload for the thumbnail thread.
	 */
	ArrayList<String> thumbPaths;
	boolean thumbDownloading = false;
	LocalMediaManager dataManager;// 本地数据管理
	Device resConfig;
	/**
	 * Replaced with a fresh task at the start of each download, and read by getDownloadInfo and
	 * updateDownloadState to tell which file is in flight.
	 */
	DownloadTaskInfo videoInfo, imageInfo;
	public DownloadProgressListener listener;
	/**
	 * Guards allItems and the three queues against concurrent changes from callers and worker
	 * threads.
	 */
	Object queueLock = new Object();
	boolean videoThreadRunning = false;// 视频下载线程是否则运行中
	boolean autoVideoRunning = false;
	boolean autoImageRunning = false;
	boolean remoteDelayRunning = false;// 自助下载线程是否则运行中
	private boolean autoDownloadEnabled = false;// 是否为自助模式
	private Object delayLock = new Object();
	boolean imageDownloadPending = false;
	boolean videoDownloadPending = false;
	private Object superLock = new Object();
	private Object downloadLock = new Object();
	Album cacheInfo;// 缓存空间

	public ResDownloadHandler(LocalMediaManager dataManager) {
		this.dataManager = dataManager;
		this.init();
	}

	/**
	 * Finds the first item whose fileName matches, sets its checked flag, and removes it. If
	 * nothing matches, vi stays null, remove(null) changes nothing, and null is returned.
	 */
	private MediaItem removeByPath(List<MediaItem> list, String fileName, boolean check) {
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			MediaItem vi = null;
			for (MediaItem _vi : list) {
				if (_vi.fileName.equals(fileName)) {
					vi = _vi;
					vi.checked = check;
					break;
				}
			}
			list.remove(vi);
			return vi;
		}
	}

	/**
	 * Adds the thumbnail path of every item to thumbPaths, then starts a thumbnail thread only
	 * when none is marked running, so repeated calls share one thread.
	 */
	private void startThumbDownload(ArrayList<MediaItem> itemArray) {
		for (MediaItem vi : itemArray) {
			thumbPaths.add(FileUtils.getThumbPath(vi.localUrl));
		}
		if (!thumbDownloading) {
			this.thumbDownloading = true;
			new ThumbDownloadThread(this, "res_down_thumb").start();
		}
	}

	/**
	 * Marks each item checked and sorts videos and images into their queues, skipping ones already
	 * present. Returns false when the list is null or no camera is connected. With init true, no
	 * download round is started, which lets addRemoteFiles start its own delayed round.
	 */
	private boolean addToQueues(Collection<MediaItem> itemArray, boolean init) {
		if (itemArray == null) {
			return false;
		} else if (!SdkContext.getInstance().wifiController.connector.isConnectedToCamera()) {
			return false;
		} else {
			for (MediaItem vi : itemArray) {
				vi.checked = true;
				if (vi.isVideo()) {
					if (!videoQueue.contains(vi)) {
						videoQueue.add(vi);
					}
				} else {
					if (!imageQueue.contains(vi)) {
						imageQueue.add(vi);
					}
				}
			}
			Collections.sort(videoQueue);
			Collections.sort(imageQueue);
			if (!init) {
				startDelayedDownload(0);
			}
			return true;
		}
	}

	/**
	 * Hands a copy to the worker thread so later changes to the caller's list cannot reach it.
	 */
	private void downloadList(List<MediaItem> list) {
		List<MediaItem> nList = new ArrayList<>();
		nList.addAll(list);
		new DownloadListThread(this, nList).start();
	}

	/**
	 * True for items whose mediaType is 3, or for any item when the device type is Custom_NE.
	 */
	boolean isSuperDownload(MediaItem vi) {
		if (vi == null) {
			return false;
		}
		return vi.mediaType == 3 || SdkConfig.deviceType == DeviceType.Custom_NE;
	}

	private boolean canAutoDownload(MediaItem vi) {
		if (vi == null) {
			return false;
		}
		// Items with mediaType 3 or 0 are excluded, and so is every item on a Custom_NE device.
		return vi.mediaType != 3 && vi.mediaType != 0
				&& SdkConfig.deviceType != DeviceType.Custom_NE;// 非重要事件视频才自动下载
	}

	final void onDownloadChanged(boolean success) {
		if (SyncState.enabled) {
		}
	}

	private void init() {
		this.allItems = new ArrayList<>();
		this.imageQueue = new ArrayList<>();
		this.videoQueue = new ArrayList<>();
		this.superVideoQueue = new ArrayList<>();
		this.thumbPaths = new ArrayList<>();
		this.videoInfo = new DownloadTaskInfo();
		this.imageInfo = new DownloadTaskInfo();
		SdkContext.getInstance().wifiController.connector.addListener(this);
		SdkContext.getInstance().deviceManager.addListener(263169, this);
		SdkContext.getInstance().deviceManager.addListener(263170, this);
		SdkContext.getInstance().deviceManager.addListener(263171, this);
	}

	/**
	 * 检测是否可自动下载
	 */
	final void checkAutoDownload() {
		// The two loops hand over to each other: each one, on exit, calls back here if the setting
		// has flipped, so the loop that matches the current setting takes over.
		if (SdkContext.getInstance().config.config.autoDownOnWifi) {
			autoDownloadVideo();
		} else {
			autoDownloadImage();
		}
	}

	/**
	 * While downloads are allowed, this starts one low-priority thread per non-empty queue. A
	 * thread is started only when its running flag is clear, and the loop sleeps one second per
	 * pass while either flag is set. It leaves when autoDownOnWifi is turned off.
	 */
	private boolean autoDownloadVideo() {
		while (canDownloadRemote()) {
			if (autoVideoRunning || autoImageRunning) {
				DateFormatter.sleep(1000);
			}
			if (!SdkContext.getInstance().config.config.autoDownOnWifi) {
				break;
			}
			if (!autoVideoRunning && !videoQueue.isEmpty()) {
				autoVideoRunning = true;
				Thread tr = new VideoQueueThread(this, "doAutoDownload_video_thread");
				tr.setPriority(Thread.MIN_PRIORITY);
				tr.start();
			}
			if (!autoImageRunning && !imageQueue.isEmpty()) {
				autoImageRunning = true;
				Thread tr = new ImageQueueThread(this, "doAutoDownload_img_thread");
				tr.setPriority(Thread.MIN_PRIORITY);
				tr.start();
			}
		}
		if (!SdkContext.getInstance().config.config.autoDownOnWifi) {
			checkAutoDownload();
		}
		return false;
	}

	/**
	 * Serial download loop used when autoDownOnWifi is off. It takes the head of each queue under
	 * queueLock and downloads on the calling thread. Returns true once both queues are empty.
	 */
	private boolean autoDownloadImage() {
		while (canDownloadRemote()) {
			if (SdkContext.getInstance().config.config.autoDownOnWifi) {
				break;
			}
			MediaItem imgVi;
			MediaItem videoVi;
			synchronized (queueLock) {
				imgVi = imageQueue.isEmpty() ? null : imageQueue.get(0);
				videoVi = videoQueue.isEmpty() ? null : videoQueue.get(0);
			}
			// While the video thread owns video downloads, only images are taken here. If only
			// videos remain, the loop waits two seconds and tries again.
			if (isVideoRunning()) {
				if (imgVi != null) {
					downloadImage((ImageItem) imgVi);
					SdkContext.getInstance().wifiController.connector.isConnectedToCamera();
				} else if (videoVi != null) {
					DateFormatter.sleep(2000);
				} else {
					return true;
				}
			} else {
				// Picks between the two heads by createTime, and a tie goes to the image. Example:
				// image 100 and video 90 downloads the image first; image 80 and video 90
				// downloads the video.
				if (imgVi != null && videoVi == null) {
					videoVi = imgVi;
				} else if (imgVi != null && videoVi != null
						&& imgVi.createTime >= videoVi.createTime) {
					videoVi = imgVi;
				}
				if (videoVi != null) {
					if (videoVi.isVideo()) {
						downloadVideo((VideoItem) videoVi);
					} else {
						downloadImage((ImageItem) videoVi);
					}
					SdkContext.getInstance().wifiController.connector.isConnectedToCamera();
				} else {
					return true;
				}
			}
		}
		if (SdkContext.getInstance().config.config.autoDownOnWifi) {
			checkAutoDownload();
		}
		return false;
	}

	/**
	 * Downloads one image under downloadLock, so image downloads run one at a time, separately
	 * from videos. Returns null when im is null, when an API type 1 device is recording, or when
	 * no local file exists afterwards. Otherwise it returns the database record, or a new item
	 * built from the file.
	 */
	public ImageItem downloadImage(final ImageItem im) {
		if (im != null) {
			synchronized (this.downloadLock) {
				if (resConfig.devApiType == 1 && resConfig.recordInfo.recording) {
					return null;
				} else {
					imageDownloadPending = false;
					File dest = new File(im.localUrl);
					imageInfo = new DownloadTaskInfo(im.localUrl, im.fileName);
					ImageDownloadCallback callback = new ImageDownloadCallback(this, im, dest);
					if (!dest.exists()) {
						int tries = im.displayState;
						try {
							if (resConfig.devApiType == 0) {
								// API type 0 fetches by file name through the device transport.
								// API type 1 builds an HTTP URL from the device IP and the remote
								// path, with backslashes turned into slashes first.
								resConfig.getTransport(Device.defaultTransportType).download(im.fileName, dest, callback);
							} else if (resConfig.devApiType == 1) {
								String url = "http://" + resConfig.ipAddrStr
										+ FileUtils.encodeUrl(im.remoteUrl.replace("\\", "/"));
								HttpDownloader down = new HttpDownloader();
								down.download(url, dest, callback);
							}
						} catch (Exception e) {
							// A partial file and its database row are removed, so the next attempt
							// starts from nothing instead of being treated as already present.
							if (dest.exists()) {
								dest.delete();
								dataManager.imageDao.deleteByFilePath(im.localUrl);
							}
							// A failure the transport has not reported itself counts as one try.
							if (im.displayState == tries) {
								callback.onError(new DownloadError(4099, e));
							}
						}
					} else {
						// 文件已经存在，删除下载队列项
						removeByPathAll(im.fileName);
						if (listener != null) {
							imageInfo.totalSize = imageInfo.downloadedSize = dest.length();
							listener.onProgress(imageInfo);
						}
						Logger.debug("ResDownloadHandler", "file " + im.fileName + " has exist.");
					}
					ImageItem dbImg = null;
					// Whenever the file exists, the thumbnail is ensured and change events are
					// sent, whether it was just downloaded or already there.
					if (dest.exists()) {
						dbImg = dataManager.imageDao.queryByFilePathWithFilter(dest.getAbsolutePath(), false);
						if (dbImg == null) {
							dbImg = new ImageItem(dest);
						}
						dbImg.ensureThumbnail();
						this.dataManager.notifyEvent(198145, dbImg.localUrl);
						this.dataManager.notifyEvent(196611, null);
					}
					return dbImg;
				}
			}
		}
		return null;
	}

	/**
	 * Under queueLock, this turns auto download off, sets both pending flags (the two
	 * setDownloadPending calls mark video and then image), and empties every list and the
	 * seen-path set.
	 */
	public void clearAll() {
		synchronized (queueLock) {
			setAutoDownload(false);
			setDownloadPending(true);
			setDownloadPending(false);
			thumbPaths.clear();
			remoteFiles.clear();
			allItems.clear();
			imageQueue.clear();
			videoQueue.clear();
			superVideoQueue.clear();
			localPaths.clear();
		}
	}

	/**
	 * Adds a video to superVideoQueue through addItem and to allItems, each only if no entry has
	 * the same fileName. It then starts the pending-download thread if videoThreadRunning is
	 * clear. A null argument does nothing.
	 */
	public void addSuperVideo(VideoItem super_video) {
		if (super_video == null) {
			return;
		}
		synchronized (queueLock) {
			boolean addFlg = false;
			for (MediaItem v : superVideoQueue) {
				if (v.fileName.equals(super_video.fileName)) {
					addFlg = true;
					break;
				}
			}
			if (!addFlg) {
				addItem(super_video);
				addFlg = false;
				for (MediaItem v : allItems) {
					if (v.fileName.equals(super_video.fileName)) {
						addFlg = true;
						break;
					}
				}
				if (!addFlg) {
					allItems.add(super_video);
				}
			}
		}
		if (!this.videoThreadRunning) {
			this.videoThreadRunning = true;
			new PendingDownloadThread(this, "res_handler_down_video").start();
		}
	}

	/**
	 * The order matters: state from an earlier source is cleared before the new device is asked
	 * for its resource events.
	 */
	public void setResSource(Device resConfig) {
		this.resConfig = resConfig;
		this.clearAll();
		queryResEvent(this.resConfig);
	}

	@Override
	public void onInternetConnected(WifiNetworkInfo state) {
	}

	/**
	 * Acts only while a download round or the video thread runs. It sets the pending flag for
	 * whichever current task, video or image, has this file name, so that task can see its item
	 * was withdrawn.
	 */
	public void updateDownloadState(String fileName) {
		if (isDownloading() || isVideoRunning()) {
			if (fileName != null) {
				if (fileName.equals(FileUtils.getFileName((videoInfo.localFile)))) {
					setDownloadPending(true);
				} else if (fileName.equals(FileUtils.getFileName(imageInfo.localFile))) {
					setDownloadPending(false);
				}
			}
		}
	}

	/**
	 * Unchecks each item, removes it from every list, and drops its path from localPaths so a
	 * later report treats it as new. Items whose mediaType is not 3 then go to a
	 * DownloadListThread.
	 */
	public void removeItems(List<MediaItem> itemArray) {
		if (itemArray == null || itemArray.isEmpty()) {
			return;
		}
		ArrayList<MediaItem> retain_array = new ArrayList<>();
		for (MediaItem it : itemArray) {
			it.checked = false;
			removeByPathAll(it.fileName);
			localPaths.remove(it.localUrl);
			if (it.mediaType != 3) {
				retain_array.add(it);
			}
		}
		downloadList(retain_array);
	}

	/**
	 * Merges a sorted batch of remote files under queueLock. Paths already in localPaths only get
	 * their attachVideoUrl synced, in the database or in allItems. New paths are tagged with the
	 * album id and counted as needing download when the database has no record. New items are
	 * added to remoteFiles whether or not they need downloading.
	 */
	public void addRemoteFiles(List<MediaItem> fileArray, boolean needThumb, boolean needNotity) {
		synchronized (queueLock) {
			Collections.sort(fileArray);
			ArrayList<MediaItem> itemArray = new ArrayList<>();
			ArrayList<MediaItem> needDownList = new ArrayList<>();
			// Loaded first because cacheInfo.id is stamped onto every new file below.
			loadCacheInfo(resConfig);
			boolean autoMode = SdkContext.getInstance().config.config.autoDownOnWifi;
			boolean addToQueueFlg = SdkContext.getInstance().wifiController.connector.isConnectedToCamera();
			for (MediaItem file : fileArray) {
				Logger.debug("ResDownloadHandler", "file.localUrl = " + file.localUrl);
				if (!this.localPaths.add(file.localUrl)) {
					Logger.debug("ResDownloadHandler", "!pathSet.add(file.localUrl) : true");
					if (!file.isVideo()) {
						ImageItem tempImg = (ImageItem) file;
						Logger.debug("ResDownloadHandler", "tempImg = " + tempImg.toString());
						Logger.debug("ResDownloadHandler", "!StringUtils.isEmpty(tempImg.attachVideoUrl) : " + (!StringUtils.isEmpty(tempImg.attachVideoUrl)));
						if (!StringUtils.isEmpty(tempImg.attachVideoUrl)) {
							ImageItem dbImg = this.dataManager.imageDao.queryByFilePathWithFilter(file.localUrl, false);
							if (dbImg != null) {
								if (!tempImg.attachVideoUrl.equals(dbImg.attachVideoUrl)) {
									dbImg.attachVideoUrl = tempImg.attachVideoUrl;
									Logger.debug("ResDownloadHandler", "dbImg.attachVideoUrl = " + dbImg.attachVideoUrl);
									this.dataManager.imageDao.updateImage(dbImg);
									Logger.debug("ResDownloadHandler", "resSev.imageDao.update(dbImg) : " + dbImg.toString());
								}
							} else {
								for (MediaItem mx : allItems) {
									if (mx.fileName.equals(tempImg.fileName)) {
										ImageItem mx2 = (ImageItem) mx;
										if (!tempImg.attachVideoUrl.equals(mx2.attachVideoUrl)) {
											mx2.attachVideoUrl = tempImg.attachVideoUrl;
											Logger.debug("ResDownloadHandler", "vi.attachVideoUrl = " + mx2.attachVideoUrl);
										}
										break;
									}
								}
							}
						}
					}
				} else {
					Logger.debug("ResDownloadHandler", "!pathSet.add(file.localUrl) : false");
					file.albumId = this.cacheInfo.id;
					// Checked only when auto mode is on and a camera is connected, the same
					// condition that queues them below.
					file.checked = autoMode && addToQueueFlg;
					itemArray.add(file);
					if (file.isVideo()) {
						VideoItem dbVideo = dataManager.videoDao.findByPathOptional(file.localUrl, false);
						if (dbVideo == null) {
							Logger.info("ResDownloadHandler",
									"needDownList.add(file) file.name = " + file.fileName);
							needDownList.add(file);
						}
					} else {
						ImageItem tempImg = (ImageItem) file;
						ImageItem dbImg = this.dataManager.imageDao.queryByFilePathWithFilter(file.localUrl, false);
						if (dbImg != null) {
							Logger.debug("ResDownloadHandler", "dbImg = " + dbImg.toString());
						}
						if (dbImg == null) {
							Logger.info("ResDownloadHandler",
									"needDownList.add(file) file.name = " + file.fileName);
							needDownList.add(file);
						} else if (!StringUtils.isEmpty(tempImg.attachVideoUrl) && !tempImg.attachVideoUrl.equals(dbImg.attachVideoUrl)) {
							dbImg.attachVideoUrl = tempImg.attachVideoUrl;
							Logger.debug("ResDownloadHandler", "dbImg.attachVideoUrl = " + dbImg.attachVideoUrl);
							this.dataManager.imageDao.updateImage(dbImg);
							Logger.debug("ResDownloadHandler", "resSev.imageDao.update(dbImg) : " + dbImg.toString());
						}
					}
				}
			}
			Logger.info("ResDownloadHandler", "new need Down size: " + needDownList.size());
			Logger.info("ResDownloadHandler", "remote file size: " + this.remoteFiles.size());
			if (!needDownList.isEmpty()) {
				// Inserted at the front, so the newest batch leads allItems.
				this.allItems.addAll(0, needDownList);
				if (SdkConfig.deviceType == DeviceType.Custom_NE) {
					for (MediaItem it : needDownList) {
						if (!it.isVideo()) {
							addItem(it);
						}
					}
				}
				if (autoMode && addToQueueFlg) {
					addToQueues(needDownList, true);
				}
				if (needThumb) {
					if (!SdkConfig.isLiteMode() || SdkContext.getInstance().wifiController.connector.isConnectedToCamera()) {
						startThumbDownload(needDownList);
					} else {
						Logger.debug("ResDownloadHandler", "not download thumb");
					}
				}
				// Every batch with new files schedules a round five seconds later, even when
				// nothing was queued. The round still fails if canDownloadRemote finds both queues
				// empty.
				startDelayedDownload(5 * 1000);
			}
			this.remoteFiles.addAll(itemArray);
		}
		this.dataManager.notifyEvent(197893, null);
		this.dataManager.notifyEvent(197892, this.getThumbList().size());
	}

	public void setAutoDownload(boolean autoDown) {
		this.autoDownloadEnabled = autoDown;
	}

	/**
	 * Turns auto download on before any check, so the flag stays on even when the start fails. It
	 * fails when there is no source, a round is already marked running, or canDownloadRemote is
	 * false. Otherwise it marks a round running and starts a DownloadRoundTask thread named after
	 * the device.
	 */
	public boolean startDelayedDownload(int delay) {
		boolean success = true;
		setAutoDownload(true);
		synchronized (this.delayLock) {
			if (resConfig == null || isDownloading()) {
				success = false;
			} else if (!canDownloadRemote()) {
				success = false;
			} else {
				Logger.info("ResDownloadHandler",
						"start download remote file after delay " + delay + " millisecond.");
				this.remoteDelayRunning = true;
				Thread th = new Thread(new DownloadRoundTask(this, delay), resConfig.deviceName
						+ "_download_thread");
				th.start();
			}
		}

		return success;
	}

	/**
	 * Puts one item in its queue and re-sorts that queue: mediaType 3 videos go to
	 * superVideoQueue, other videos to videoQueue, and images to imageQueue. It then tries to
	 * start an immediate round. Returns true even when the item was already queued, and false only
	 * for null or no camera connection.
	 */
	public boolean addItem(MediaItem vi) {
		boolean add = false;
		if (vi == null) {
			return false;
		}
		if (!SdkContext.getInstance().wifiController.connector.isConnectedToCamera()) {
			return false;
		}
		vi.checked = true;
		if (vi.isVideo()) {
			if (vi.mediaType == 3) {
				if (!superVideoQueue.contains(vi)) {
					superVideoQueue.add((VideoItem) vi);
					Collections.sort(superVideoQueue);
				}
			} else if (!videoQueue.contains(vi)) {
				videoQueue.add(vi);
				Collections.sort(videoQueue);
			}
		} else {
			if (!imageQueue.contains(vi)) {
				imageQueue.add(vi);
				Collections.sort(imageQueue);
			}
		}
		startDelayedDownload(0);
		add = true;
		return add;
	}

	public boolean addItems(Collection<MediaItem> itemArray) {
		return addToQueues(itemArray, false);
	}

	public DownloadTaskInfo getDownloadInfo(boolean isVideo) {
		return isVideo ? videoInfo : imageInfo;
	}

	/**
	 * Video version of downloadImage, serialized on superLock so one video and one image can
	 * download at the same time. For super downloads the camera is told first, and the log says it
	 * stops recording.
	 */
	public VideoItem downloadVideo(final VideoItem vi) {
		VideoItem dbVideo = null;
		if (vi != null) {
			synchronized (this.superLock) {
				if (resConfig.devApiType == 1 && resConfig.recordInfo.recording) {
					return null;
				} else {
					if (isSuperDownload(vi)) {
						Logger.info("ResDownloadHandler",
								"setSuperDownloadEnable true, camera stop record.");
						SdkContext.getInstance().deviceManager.setSuperDownload(resConfig, true);
					}
					videoDownloadPending = false;
					File dest = new File(vi.localUrl);
					videoInfo = new DownloadTaskInfo(vi.localUrl, vi.fileName);
					VideoDownloadCallback callback2 = new VideoDownloadCallback(this, vi,
							dest);
					if (!dest.exists()) {
						int tries = vi.displayState;
						try {
							if (resConfig.devApiType == 0) {
								resConfig.getTransport(Device.defaultTransportType).download(vi.fileName, dest, callback2);
							} else if (resConfig.devApiType == 1) {
								String url = "http://" + resConfig.ipAddrStr
										+ FileUtils.encodeUrl(vi.remoteUrl.replace("\\", "/"));
								HttpDownloader down = new HttpDownloader();
								down.download(url, dest, callback2);
							}
						} catch (Exception e) {
							if (dest.exists()) {
								dest.delete();
								dataManager.videoDao.deleteByPath(vi.localUrl);
							}
							// A failure the transport has not reported itself counts as one try.
							if (vi.displayState == tries) {
								callback2.onError(new DownloadError(4099, e));
							}
						}
					} else {// 文件已经存在，删除下载队列项
						removeByPathAll(vi.fileName);
						if (listener != null) {
							videoInfo.totalSize = videoInfo.downloadedSize = dest.length();
							listener.onProgress(videoInfo);
						}
						Logger.debug("ResDownloadHandler", "file " + vi.fileName + " has exist.");
					}

					// Super-download mode is switched off only when both video queues are empty,
					// so it stays on across a run of queued videos.
					if (videoQueue.isEmpty() && superVideoQueue.isEmpty()) {
						SdkContext.getInstance().deviceManager.setSuperDownload(resConfig, false);
					}
					if (dest.exists()) {
						dbVideo = dataManager.videoDao.findByPathOptional(vi.localUrl, false);
						if (dbVideo == null) {
							dbVideo = new VideoItem(dest);
						}
						dbVideo.ensureThumbnail();
						this.dataManager.notifyEvent(196611, null);
					}
					return dbVideo;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a sorted copy of allItems without mediaType 3 items, taken under queueLock so
	 * callers can iterate it freely. Its size is the count sent with event 197892.
	 */
	public List<MediaItem> getThumbList() {
		synchronized (queueLock) {
			ArrayList<MediaItem> thumbsList = new ArrayList<MediaItem>();
			for (MediaItem mx : allItems) {
				if (mx.mediaType != 3) {
					thumbsList.add(mx);
				}
			}
			Collections.sort(thumbsList);
			return thumbsList;
		}
	}

	/**
	 * Marks a running task for this file as pending, then takes the item out of the one queue that
	 * matches its kind. allItems is left as it is.
	 */
	public void removeItem(MediaItem vi) {
		if (vi != null) {
			updateDownloadState(vi.fileName);
			vi.checked = false;
			if (vi.isVideo()) {
				if (vi.mediaType == 3) {
					removeByPath(superVideoQueue, vi.fileName, false);
				} else {
					removeByPath(videoQueue, vi.fileName, false);
				}
			} else {
				removeByPath(imageQueue, vi.fileName, false);
			}
		}
	}

	/**
	 * 从本地数据获取缓存信息，没有则创建一个默认缓存信息
	 */
	public void loadCacheInfo(Device device) {
		// A null device falls back to the current device only when cacheInfo already exists.
		// Otherwise a blank Album is kept in memory with no database access.
		if (device == null) {
			device = SdkContext.getInstance().deviceManager.getCurrentDevice();
			if (this.cacheInfo == null) {
				this.cacheInfo = new Album();
				return;
			}
		}
		// Albums are keyed by bssid. When none exists, one is inserted and read back so cacheInfo
		// holds the stored copy; if the read comes back empty, the unsaved copy is kept.
		List<Album> list = dataManager.albumDao.queryByDeviceName(device.bssid);
		if (list.isEmpty()) {
			cacheInfo = new Album();
			cacheInfo.name = DeviceChecks.stripModelPrefix(device.ssid, device);
			cacheInfo.bssid = device.bssid;
			cacheInfo.createTime = System.currentTimeMillis();
			dataManager.albumDao.insertAlbum(cacheInfo);
			list = dataManager.albumDao.queryByDeviceName(device.bssid);
			if (!list.isEmpty()) {
				cacheInfo = list.get(0);
			}
		} else {
			cacheInfo = list.get(0);
		}
	}

	@Override
	public boolean onEvent(int msgId, Object obj) {
		// One event clears everything and reports the new thumbnail count, two others trigger a
		// device refresh thread, and the method always returns false.
		switch (msgId) {
			case 263169:
				clearAll();
				dataManager.notifyEvent(197892, this.getThumbList().size());
				break;
			case 263170:
			case 263171:
				new DeviceRefreshThread(this).start();
				break;
		}
		return false;
	}

	/**
	 * 查询设备资源事件
	 */
	public CommandResult queryResEvent(final Device dev) {
		return IpcClient.sendCommand(dev, ApiType.RES_EVENT_QUERY, null);
	}

	/**
	 * Returns a sorted copy of allItems with only the mediaType 3 videos.
	 */
	public List<VideoItem> getSuperVideos() {
		synchronized (queueLock) {
			ArrayList<VideoItem> thumbsList = new ArrayList<VideoItem>();
			for (MediaItem mx : allItems) {
				if (mx.isVideo() && mx.mediaType == 3) {
					thumbsList.add(((VideoItem) mx));
				}
			}
			Collections.sort(thumbsList);
			return thumbsList;
		}
	}

	/**
	 * Wraps a single item for removeItems, which means it is withdrawn from the queues and then
	 * handed to the list download thread.
	 */
	public void addSingle(MediaItem vi) {
		if (vi == null) {
			return;
		}
		ArrayList<MediaItem> objectArray = new ArrayList<>();
		objectArray.add(vi);
		removeItems(objectArray);
	}

	public void setDownloadPending(boolean isVideo) {
		if (isVideo) {
			videoDownloadPending = true;
		} else {
			imageDownloadPending = true;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bririrex.app.sdk.bz.wifi.ConnectionListener#onResUpdated(com.bririrex.app.sdk.bz.device.model.Device)
	 */
	@Override
	public void onCameraWifiConnected(Device device) {
		// Schedules a round one second after connection. The head of superVideoQueue is passed
		// back to addSuperVideo, which finds it already queued and only restarts the video thread
		// if it is stopped.
		if (device != null && device.isConnected) {
			startDelayedDownload(1000);
			VideoItem super_video = null;
			synchronized (queueLock) {
				if (superVideoQueue != null && !superVideoQueue.isEmpty()) {
					super_video = ((VideoItem) superVideoQueue.get(0));
				}
			}
			addSuperVideo(super_video);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.bririrex.app.sdk.bz.wifi.ConnectionListener#onStop(boolean)
	 */
	@Override
	public void onCameraWifiDisconnected(boolean success) {
		// Clearing videoThreadRunning lets the next addSuperVideo start a new pending-download
		// thread.
		this.setAutoDownload(false);
		videoThreadRunning = false;
	}

	public boolean isDownloading() {
		return remoteDelayRunning;
	}

	public boolean isVideoRunning() {
		return videoThreadRunning;
	}

	/**
	 * 能否进行自助下载
	 */
	public boolean canDownloadRemote() {
		// All conditions must hold: auto mode enabled, a camera connection, a connected source, at
		// least one image or video in the queues, and no recording in progress on an API type 1
		// device.
		return autoDownloadEnabled && SdkContext.getInstance().wifiController.connector.isConnectedToCamera()
				&& resConfig.isConnected
				&& (!imageQueue.isEmpty() || !videoQueue.isEmpty())
				&& ((resConfig.devApiType != 1) || !resConfig.recordInfo.recording);
	}

	/**
	 * Locks on the handler object, not on queueLock. It unchecks and empties only the video and
	 * image queues, and leaves superVideoQueue and allItems untouched.
	 */
	public synchronized void clearAutoQueues() {
		for (MediaItem mx : videoQueue) {
			mx.checked = false;
		}
		for (MediaItem mx : imageQueue) {
			mx.checked = false;
		}
		videoQueue.clear();
		imageQueue.clear();
	}

	/**
	 * Does nothing while a round is marked running. Otherwise it queries a connected source again.
	 */
	public void refreshDownload() {
		if (this.isDownloading()) {
			Logger.debug("ResDownloadHandler", "is downloading event, wait next five minute.");
			return;
		}
		if (resConfig != null && resConfig.isConnected) {
			queryResEvent(resConfig);
		}
	}

	/**
	 * The argument is matched against fileName. After allItems, the queues are tried in order:
	 * super, video, image. A match in superVideoQueue returns at once, which skips the
	 * thumbnail-count event sent at the end.
	 */
	public void removeByPathAll(String localUrl) {
		if (StringUtils.isEmpty(localUrl)) {
			return;
		}
		updateDownloadState(localUrl);
		synchronized (queueLock) {
			removeByPath(allItems, localUrl, false);
			MediaItem vi = removeByPath(superVideoQueue, localUrl, false);
			if (vi != null) {
				return;
			}
			vi = removeByPath(videoQueue, localUrl, false);
			if (vi == null) {
				removeByPath(imageQueue, localUrl, false);
			}
		}
		dataManager.notifyEvent(197892, this.getThumbList().size());
	}
}
