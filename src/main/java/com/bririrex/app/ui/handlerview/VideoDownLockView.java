/*
 * Lets the user pick a short clip around a reference time, either lock it on the connected device
 * or queue it for download, and lists those videos. initViews builds a cover flow, a progress bar,
 * a range seek bar labelled from currentTime, and a list driven by VideoListAdapter.
 * getSelectVideoInfo turns the seek bar range into a VideoItem named after its start time and
 * length. refreshList rebuilds displayList from the media cache and the control API's locked
 * videos, and download callbacks route progress to matching rows through applyToHolder. load
 * starts the loader thread and registers device listeners, while registerListeners removes them.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.d.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.model.RemoteResourceStats;
import com.bririrex.app.sdk.bz.download.ResDownloadHandler;
import com.bririrex.app.sdk.cache.entity.DownloadTaskInfo;
import com.bririrex.app.sdk.cache.entity.MediaItem;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.bz.live.core.ControlApi;
import com.bririrex.app.sdk.bz.remote.control.DeviceState;
import com.bririrex.app.sdk.bz.playback.service.TimeSpan;
import com.bririrex.app.sdk.bz.remote.control.TimeSpanListener;
import com.bririrex.app.sdk.event.EventListener;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.VideoEditSeekBar;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.CoverFlowAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public class VideoDownLockView extends LinearLayout implements
		View.OnClickListener, TimeSpanListener, EventListener {
	
	Context context;
	private ListView listView;
	VideoListAdapter listAdapter;
	CoverFlow coverFlow;
	CoverFlowAdapter coverFlowAdapter;
	SeekBar progressBar;
	VideoEditSeekBar editSeekBar;
	
	/**
	 * Videos whose files pass isDownloaded. Unlike the other lists, refreshList does not clear it;
	 * only removeMissing prunes it.
	 */
	List<VideoItem> downloadedList;
	List<VideoItem> localList;
	ArrayList<VideoItem> unlockedList;
	/**
	 * Rows in list order: localList, then unlockedList, then downloadedList, as assembled by
	 * refreshList.
	 */
	List<VideoItem> displayList;
	
	ControlApi downloadManager;
	DeviceConnectManager cameraManager;
	DeviceState lockMonitor;
	
	TimeSpan selectedSpan = null;
	boolean isLoading = false;
	boolean firstLoad = true;
	/**
	 * The current time shifted by the default zone's raw offset, so formatting it in GMT yields
	 * local standard clock time; load may replace it.
	 */
	long currentTime = System.currentTimeMillis()+ TimeZone.getDefault().getRawOffset();

	ResDownloadHandler fileCache;
	/**
	 * Every holder created by VideoListAdapter; download callbacks find rows here by local path.
	 */
	HashSet<DownloadViewHolder> viewHolders;

	/**
	 * Target for posting span, device and list updates that arrive from listeners.
	 */
	protected WeakHandler<VideoDownLockView> handler = new VideoDownLockHandler(this, this);

	public VideoDownLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.mod_view_video_down_lock, this);
		downloadManager = SdkContext.getInstance().controlApi;
		cameraManager = SdkContext.getInstance().deviceManager;
		fileCache = SdkContext.getInstance().mediaManager.eventTask;
		lockMonitor = SdkContext.getInstance().controlApi.deviceState;
		initViews();
	}

	/**
	 * 获取字符串
	 * @param id
	 * @return
	 */
	private String getStringSafe(int id) {
		String str = context.getString(id);
		// Substitutes the empty string when the lookup returns null.
		str = str == null ? "" : str;
		return str;
	}

	// 供同包内的监听器及适配器类调用
	static String callGetStringSafe(VideoDownLockView view, int id) {
		return view.getStringSafe(id);
	}

	static boolean callIsDownloaded(VideoDownLockView view, VideoItem item) {
		return view.isDownloaded(item);
	}

	static boolean callContainsVideo(VideoDownLockView view, List<VideoItem> list, VideoItem item) {
		return view.containsVideo(list, item);
	}

	private void unlockAsync(VideoItem item) {
		VideoDownloadTask videoDownloadTask = new VideoDownloadTask(
				VideoDownLockView.this, item);
		TaskExecutor.execute(videoDownloadTask);
	}

	/**
	 * 检测列表中是否包含当当前的文件名
	 * 
	 * @param list
	 * @param video
	 * @return
	 */
	private boolean containsVideo(List<VideoItem> list, VideoItem video) {
		boolean ret = false;
		// Matches by fileName only, so two distinct items with the same name count as the same
		// video.
		for (VideoItem item : list) {
			if (item.fileName.equals(video.fileName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 更新holder
	 * 
	 * @param localFile
	 * @param action
	 * @return
	 */
	private boolean applyToHolder(String localFile, ViewHolderAction action) {
		boolean handled = false;
		// Several holders may carry the same path. The action runs on each match, and the result
		// is true if at least one matched.
		for (DownloadViewHolder holder : viewHolders) {
			if (!holder.item.localUrl.equals(localFile))
				continue;
			action.apply(holder);
			handled = true;
		}
		return handled;
	}

	/**
	 * 锁定视频
	 */
	private void lockAsync(VideoItem item) {
		LockVideoTask lockVideoTask = new LockVideoTask(this, item);
		// Runs the lock request through TaskExecutor; LockVideoTask refreshes the list when it
		// succeeds.
		TaskExecutor.execute(lockVideoTask);
	}

	/**
	 * 添加到本地缓存
	 * @param item
	 */
	private void addLocalVideo(VideoItem item) {
		// The item always goes to the cache. It is put at the head of displayList and localList
		// only when no row has its file name, so a repeat request leaves the rows unchanged.
		fileCache.addSuperVideo(item);
		
		if(!containsVideo(displayList, item)){
			listAdapter.notifyDataSetInvalidated();
			displayList.add(0, item);
			localList.add(0, item);
		}
		listAdapter.notifyDataSetChanged();
		
	}

	private void initViews() {
		coverFlow = (CoverFlow) findViewById(R.id.cover_flow);
		coverFlow.setMaxZoom(-390);
		coverFlowAdapter = new CoverFlowAdapter(context);
		coverFlow.setAdapter(coverFlowAdapter);
		initCoverFlow();
		progressBar = (SeekBar) findViewById(R.id.video_play_progress);
		progressBar.setMax(10000);
		progressBar.setPadding(0, 0, 0, 0);
		editSeekBar = (VideoEditSeekBar) findViewById(R.id.tv_media_edit_seekbar);
		// Max 300 with both handles at 20. The labels treat one unit as a second, for example the
		// left label is currentTime minus 20 000 ms.
		editSeekBar.setMaxProgress(20 * 15);
		editSeekBar.setLeftProgress(20);
		editSeekBar.setRightProgress(20);

		editSeekBar.setLeftText(DateFormatter.formatClock(
				currentTime - 20 * 1000));
		editSeekBar.setCenterText(DateFormatter.formatDateTime(
				currentTime), true);
		editSeekBar.setRightText(DateFormatter.formatClock(
				currentTime + 20 * 1000));
		
		// The lists must exist before the adapter reads displayList and before refreshList runs at
		// the end of this method.
		downloadedList = new ArrayList<VideoItem>();
		localList = new ArrayList<VideoItem>();
		unlockedList = new ArrayList<VideoItem>();
		displayList = new ArrayList<VideoItem>();
		viewHolders = new HashSet<DownloadViewHolder>();

		listView = (ListView) findViewById(R.id.listview);
		listAdapter = new VideoListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setEmptyView(findViewById(R.id.no_data));
		
		initListeners();
		refreshList();
	}

	private boolean isDownloaded(VideoItem info) {
		// A video counts as downloaded only if its file exists, the media database has a record
		// for that path, the file is at least the recorded size, and the file is larger than 1000
		// bytes.
		File file = new File(info.localUrl);
		if (file.exists()) {
			VideoItem dbVideoInfo = SdkContext.getInstance().mediaManager.videoDao
					.findByPath(info.localUrl);
			if (dbVideoInfo != null && file.length() >= dbVideoInfo.fileSize
					&& file.length() > 1000) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	private void initListeners() {
		findViewById(R.id.btn_video_lock).setOnClickListener(this);
		findViewById(R.id.btn_video_down).setOnClickListener(this);
		coverFlow.setOnItemSelectedListener(new SpinnerItemSelectListener(this));
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		editSeekBar.setLeftBarListener(new RewindSeekListener(this));
		editSeekBar.setRightBarListener(new ForwardSeekListener(this));
		findViewById(R.id.surface_rl).setOnTouchListener(new SurfaceTouchListener(this));
	}

	/**
	 * 初始化CoverFlow
	 */
	private void initCoverFlow() {
		int preImgW = UiUtil.getScreenSize(context).widthPixels / 5 ;
		// The width is one fifth of the screen width capped at 160, and the height is scaled by
		// 96/160. For example, a 720 px screen gives width 144 and height 96 * 144 / 160 = 86.
		int imgW = preImgW > 160 ? 160 : preImgW;
		int imgH = 96 * imgW / 160;
		coverFlowAdapter.setSize(imgW,imgH);
	}


	final void refreshList() {
		// The adapter is invalidated before the lists are cleared, since it reads displayList
		// directly.
		listAdapter.notifyDataSetInvalidated();
		
		this.displayList.clear();
		this.localList.clear();
		this.unlockedList.clear();
		
		List<VideoItem> tempList = fileCache.getSuperVideos();
		for (VideoItem sdCardVideoItem : tempList) {
			// Cached videos that the control API reports as locked go to unlockedList; the rest go
			// to localList.
			if (downloadManager.isLocked(sdCardVideoItem)) {
				this.unlockedList.add(sdCardVideoItem);
			} else {
				this.localList.add(sdCardVideoItem);
			}
		}
		// Locked videos from the control API are added without duplicate file names: to
		// downloadedList when their file passes isDownloaded, otherwise to unlockedList.
		for(VideoItem remoteVideoItem : downloadManager.lockedVideos){
			if (isDownloaded(remoteVideoItem)) {
				if (!containsVideo(downloadedList, remoteVideoItem)) {
					downloadedList.add(remoteVideoItem);
				}
			} else{
				if(!containsVideo(unlockedList, remoteVideoItem)){
					unlockedList.add(remoteVideoItem);
				}
			}
		}
		
		this.displayList.addAll(localList);
		this.displayList.addAll(unlockedList);
		this.displayList.addAll(downloadedList);
		
		Logger.debug("VideoDownLockView", "now lock file size = " + displayList.size() + "/alreadyDownList:" +downloadedList.size());
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取选中的视频信息
	 * @return
	 */
	private VideoItem getSelectVideoInfo(){
		long durationMs = editSeekBar.getSelectProgress();
		// Left progress counts seconds back from currentTime. For example, left progress 20 gives
		// a start 20 000 ms before currentTime, and the name becomes L_ plus that start formatted
		// by formatTime, an underscore and the selected length.
		long offset = editSeekBar.getLeftProgress() * 1000;
		offset = currentTime - offset;
		String fileName = "L_" + formatTime(offset) + "_"+durationMs;
		// The extension is .mp4 only when a device is connected and it records MP4; otherwise it
		// is .flv.
		if (this.cameraManager.getCurrentDevice() != null && this.cameraManager.getCurrentDevice().isMp4Record()) {
			fileName += ".mp4";
		}else {
			fileName += ".flv";
		}
		VideoItem item = new VideoItem(fileName);
		return item;
	}

	/**
	 * 格式化时间
	 * @param time
	 * @return
	 */
	public String formatTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Formatted in GMT because currentTime already includes the local offset.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		return sdf.format(new Date(time));
	}

	public void updateButtons() {
		// Lock controls are enabled only when a device is connected and supports locking, the lock
		// monitor is not active, and the device statistics flag params is false. Otherwise the
		// preview controls are shown.
		boolean enableLock;

		if (cameraManager.getCurrentDevice() == null
				|| !cameraManager.getCurrentDevice().lockSupported) {
			enableLock = false;
		} else {
			RemoteResourceStats status = cameraManager
					.getCurrentDevice().resStatis;
			enableLock = !lockMonitor
					.isActive() && !status.params;
		}

		View lockView = findViewById(R.id.ll_lock_op);
		if (enableLock) {
			// The panels are swapped only when the lock panel is not already visible, so repeated
			// calls in the same state change nothing.
			if (lockView.getVisibility() != View.VISIBLE) {
				lockView.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_preview_op).setVisibility(View.GONE);
			}
		} else {
			lockView.setVisibility(View.GONE);
			findViewById(R.id.ll_preview_op).setVisibility(View.VISIBLE);
		}
	}

	public void load(Bundle bundle) {
		if (bundle != null) {
			// A reference time saved under this key replaces the current value.
			currentTime = bundle.getLong("intext_id_curr_time", currentTime);
		}
		// The loader runs on its own thread. Listeners are registered afterwards, and
		// updateButtons sets the initial panel state.
		VideoDownLockLoadThread lockLoadThread = new VideoDownLockLoadThread(this);
		lockLoadThread.start();
		lockMonitor.addListener(this, true);
		cameraManager.addListener(263170,this);
		cameraManager.addListener(263171,this);

		this.updateButtons();
	}

	public void onDownloadStart(DownloadTaskInfo taskInfo) {
		DownloadProgressUpdater updater = new DownloadProgressUpdater(this, taskInfo);
		// Progress goes only to rows whose item's local path equals the task's file.
		this.applyToHolder(taskInfo.localFile, updater);
	}

	@Override
	public void onSpansChanged(List<TimeSpan> spanList) {
		if (spanList == null) {
			return;
		}
		 
		// The span list is copied to an array before posting, so the updater works on a snapshot
		// taken on this thread.
		VideoDownLockListUpdater task = new VideoDownLockListUpdater(this,
				spanList.toArray(new TimeSpan[spanList.size()]));
		this.handler.post(task);
	}

	public void removeMissing() {
		// Prunes entries whose files no longer pass isDownloaded, and rebuilds the list only when
		// something was removed.
		if (downloadedList.isEmpty()) {
			return;
		}
		ArrayList<VideoItem> deleteList = new ArrayList<VideoItem>();
		for (VideoItem item : this.downloadedList) {
			if (!isDownloaded(item)) {
				deleteList.add(item);
			}
		}
		if (deleteList.isEmpty()) {
			return;
		}
		for (VideoItem item : deleteList) {
			// Removal runs in a second loop because removing while iterating downloadedList in the
			// first loop would break its iterator.
			this.downloadedList.remove(item);
		}
		refreshList();
	}

	public void onDownloadFinish(DownloadTaskInfo taskInfo) {
		DownloadCompleteHandler task = new DownloadCompleteHandler(this);
		this.applyToHolder(taskInfo.localFile, task);
	}

	@Override
	public boolean onEvent(int what, final Object msgObj) {
		switch (what) {
			case 263170:
			case 263171:
				// Both device event codes post a DeviceStateRefresher to the handler; every code
				// returns false.
				this.handler.post(new DeviceStateRefresher(this));
				break;
			default:
				break;
		}
		return false;
	}

	public void registerListeners() {
		// Unregisters this view from the lock monitor and the device manager, undoing the
		// registrations made in load.
		lockMonitor.removeListener(this);
		cameraManager.removeListener(this);
	}

	public void onDownloadFail(DownloadTaskInfo taskInfo) {
		DownloadFailHandler task = new DownloadFailHandler(this);
		this.applyToHolder(taskInfo.localFile, task);
	}

	public void onDownloadCancel(DownloadTaskInfo taskInfo) {
		DownloadCancelHandler task = new DownloadCancelHandler(this);
		this.applyToHolder(taskInfo.localFile, task);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_lock_btn_delete_file:{//删除文件
			DownloadViewHolder holder = (DownloadViewHolder) v.getTag();
			// Removes cached entries by the row's file name, then rebuilds the list.
			fileCache.removeByPathAll(holder.item.fileName);
			Logger.debug("VideoDownLockView", "delete file:" + holder.item.localUrl);
			VideoDownLockView.this.refreshList();
			break;
		}
		case R.id.video_lock_rl:{//已下载则播放，否则取消或加入下载
			DownloadViewHolder holder = (DownloadViewHolder) v.getTag();
			// A downloaded video opens in LocalPlayerActivity as a one-item playlist at position
			// 0. Otherwise a checked row is removed from the cache with its progress hidden, and
			// an unchecked row is added through addLocalVideo.
			if (isDownloaded(holder.item)) {
				Intent intent = new Intent(context, LocalPlayerActivity.class);
				String[] files = new String[1];
				files[0] = holder.item.localUrl;
				intent.putExtra("extra", files);
				intent.putExtra("position", 0);
				context.startActivity(intent);
			} else {
				if (holder.item.checked) {
					fileCache.removeItem((MediaItem) holder.item);
					holder.downloadedIcon.setVisibility(View.GONE);
					holder.progressView.setVisibility(View.GONE);
				} else {
					VideoDownLockView.this.addLocalVideo(holder.item);
				}
			}
			break;
		}
		case R.id.btn_video_down://下载当前远程视频
			if(fileCache.getSuperVideos().isEmpty()){
				ToastUtils.makeText(context, R.string.cannot_sdcard_file_toast, Toast.LENGTH_SHORT).show();
			}
			VideoItem sdCardVideoItem = getSelectVideoInfo();
			// An already downloaded clip is refused. Otherwise an existing row with the same file
			// name is reused, so the cache receives that instance.
			if(isDownloaded(sdCardVideoItem)){
				ToastUtils.makeText(context, R.string.cannot_repeat_File_toast, Toast.LENGTH_SHORT).show();
			}else{
				for(VideoItem item : this.displayList){
					if(item.fileName.equals(sdCardVideoItem.fileName)){
						sdCardVideoItem = item;
						break;
					}
				}
				VideoDownLockView.this.addLocalVideo(sdCardVideoItem);
			}
			break;
		case R.id.btn_video_lock:
			VideoItem remoteVideoInfo = getSelectVideoInfo();
			if(this.downloadManager.isLocked(remoteVideoInfo)){
				ToastUtils.makeText(context, R.string.lock_file_success_toast, Toast.LENGTH_SHORT).show();
			}else{
				// Locking is refused only when more than 10 videos are already locked; at exactly
				// 10 the request still goes ahead.
				if(10<this.downloadManager.lockedVideos.size()){
					ToastUtils.makeText(context, R.string.cannot_lock__over_file_toast, Toast.LENGTH_SHORT).show();
				}else{
					VideoDownLockView.this.lockAsync(remoteVideoInfo);
				}
			}
			break;
		case R.id.btn_video_lock_sync:
			DownloadViewHolder syncHolder = (DownloadViewHolder) v.getTag();
			// The sync button hands the row's item to a VideoDownloadTask.
			VideoDownLockView.this.unlockAsync(syncHolder.item);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void setVisibility(int visibility) {
		// Redraws the rows before becoming visible so they reflect changes made while hidden.
		if(visibility == View.VISIBLE){
			this.listAdapter.notifyDataSetChanged();
		}
		super.setVisibility(visibility);
	}
}
