package com.bririrex.app.sdk.bz.wifi.connect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.bririrex.app.sdk.bz.wifi.WifiController;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks whether the app still has a started screen (the phone's own Wi-Fi is given back once it
 * has none) and the phone's battery state shown by the player.
 */
public class ConnectionStateTracker {

	private final WifiController owner;
	private final Context context;
	private final BatteryInfo batteryInfo = new BatteryInfo();
	private final Set<Activity> startedActivities = new HashSet<Activity>();

	public ConnectionStateTracker(WifiController owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void register() {
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCounter());
		refresh();
	}

	/** Re-reads the battery state. */
	public void refresh() {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			batteryInfo.level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			batteryInfo.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
		}
	}

	/** True once no screen of the app is started any more: the app has gone to the background. */
	public boolean shouldRestore() {
		return startedActivities.isEmpty();
	}

	public BatteryInfo getBatteryInfo() {
		return batteryInfo;
	}

	/** The phone's battery: level in percent and whether it is charging. */
	public static class BatteryInfo {

		int level;

		boolean charging;

		public int getLevel() {
			return level;
		}

		public boolean isCharging() {
			return charging;
		}
	}

	private class ActivityCounter implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityStarted(Activity activity) {
			startedActivities.add(activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedActivities.remove(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		/** A screen shown or left is the user's activity (131585/131586; the heartbeat runs on it). */
		@Override
		public void onActivityResumed(Activity activity) {
			owner.notifyEvent(131585, activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			owner.notifyEvent(131586, activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
