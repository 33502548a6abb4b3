/*
 * Refreshes the registration screen's code button from the activity's shared countdown field.
 * While the count is positive it shows the count as a label; at 0 or below it restores a clickable
 * get-code button.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

class CountdownRunnable implements Runnable{

	final AccountRegistActivity activity;
	
	CountdownRunnable(AccountRegistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.countdown <= 0){
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setText(activity.getString(R.string.account_getcode_text));
		}
		else{
			activity.getCodeButton.setText(activity.countdown + activity.getString(R.string.second_suffix_text));
		}
	}
}
