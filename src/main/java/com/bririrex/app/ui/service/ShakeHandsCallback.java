/*
 * Forwards NvtSession results to ShakeHandsService: any nonzero result interrupts the handshake,
 * and zero is ignored.
 */
package com.bririrex.app.ui.service;

import com.bririrex.app.ui.third.nvt.NvtCallback;

class ShakeHandsCallback implements  NvtCallback {

	final ShakeHandsService service;
	
	ShakeHandsCallback(ShakeHandsService service){
		this.service = service;
	}

	
	@Override
	public void onResult(int result) {
		if (result != 0) {
            service.interruptShakeHands(true);
        }
		
	}

}
