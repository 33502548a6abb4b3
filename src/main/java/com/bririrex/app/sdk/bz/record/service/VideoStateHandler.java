/*
 * Keeps the set of status ids whose RecordEvent is active and passes each accepted change on to
 * BaseManager.updateState. Event 196611 runs checkStorage, and onEvent turns the 131331 result
 * into a RecordEvent for status 328193, so the storage result is tracked like any other status.
 */
package com.bririrex.app.sdk.bz.record.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.record.model.RecordEvent;
import com.bririrex.app.sdk.core.BaseManager;
import com.bririrex.app.sdk.device.status.StorageSpace;
import com.bririrex.app.sdk.event.EventListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @描述: 管理正在录像等状态
 */
public class VideoStateHandler extends BaseManager implements EventListener {
	/**
	 * Holds only ids whose latest RecordEvent had state 1; any other state removes the id.
	 */
	public HashMap<Integer, RecordEvent> stateMap = new HashMap<Integer, RecordEvent>();

	public VideoStateHandler(Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();
		// 监听视频录制状态
		SdkContext.getInstance().eventManager.addListener(131331, 1000, this);
		// the app's files changed (start scan, download, snapshot, delete): check its storage
		SdkContext.getInstance().eventManager.addListener(196611, this);
	}

	/** Sends 131331: whether the card still has room for the app's storage limit, as the storage page checks it. */
	public void checkStorage() {
		SdkContext.getInstance().eventManager.notifyEvent(131331,
				!new StorageSpace().isSpaceInsufficient(SdkContext.getInstance().config.config.storageSize));
	}

	@Override
	public void onStateChanged(int status, Object msg) {
		updateState(status, msg, true);
	}

	@Override
	public void updateState(int status, Object state, boolean async) {
		// Null or non-RecordEvent states are dropped here and never reach the base class.
		if (state != null && state instanceof RecordEvent) {
			RecordEvent state2 = (RecordEvent) state;
			if (state2.state == 1) {
				stateMap.put(status, state2);
			} else {
				stateMap.remove(status);
			}
			super.updateState(status, state, async);
		}
	}

	public boolean hasStateForGroup(int groupIndex) {
		for (Integer key : stateMap.keySet()) {
			// Key 515 (0x0203) >> 8 gives 2, so it belongs to group 2.
			if (groupIndex == (key >> 8))
				return true;
		}
		return false;
	}

	public void removeStateForGroup(int groupIndex) {
		Iterator<Integer> keys = stateMap.keySet().iterator();
		while (keys.hasNext()) {
			if (groupIndex == (keys.next() >> 8)) {
				// Removing through the iterator avoids a ConcurrentModificationException.
				keys.remove();
			}
		}
	}

	@Override
	public boolean onEvent(int msgID, Object msg) {
		switch (msgID) {
		case 131331:
			// Expects a Boolean payload. true maps to RecordEvent(2) and false to RecordEvent(1).
			if ((Boolean)msg) {
				onStateChanged(328193, new RecordEvent(2));
			} else {
				onStateChanged(328193, new RecordEvent(1));
			}
			break;
		case 196611:
			checkStorage();
			break;
		default:
			break;
		}
		return false;
	}
}
