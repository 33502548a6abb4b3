/*
 * Runs every 3000 ms for ShakeHandsService. It interrupts when the device is disconnected.
 * Otherwise it advances the service clock and, while the user is active, probes the connection and
 * requests a record-status sync every five minutes.
 */
package com.bririrex.app.ui.service;

import com.bririrex.app.sdk.SdkContext;

import java.util.TimerTask;

class HandsTimerTask extends TimerTask {

	final ShakeHandsService service;
	
	HandsTimerTask(ShakeHandsService service){
		this.service = service;
	}

	@Override
	public void run() {
	
		ShakeHandsService.timerActive = true;
		if (!service.handshakeInfo.isConnected) {
			service.interruptShakeHands(false);
			return;
		}

		service.elapsedMillis += 3000;
		// 证明有活动,发送心跳包
		if (ShakeHandsService.active) {
			service.checkConnection();

			// 当心跳包发送五分钟后，发送一次获取设备状态指令
			if (service.elapsedMillis >= 300000) {
				service.elapsedMillis = 0;
				SdkContext.getInstance().deviceManager.syncRecordStatus(service.handshakeInfo);
			}
		}
	}

}
