/*
 * Toggles whether the current user has favorited the post. On a worker thread it removes or adds
 * the favorite through the paiyouqManager, depending on isFavByMe. On the UI thread a 0 result
 * flips the local flag, moves favCount by one and swaps the icon. Any other code shows a failure
 * toast and leaves the local state unchanged.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;

class PaiUFavoriteTask extends AsyncTask {
	final PaiUDetailActivity activity;

	PaiUFavoriteTask(PaiUDetailActivity activity) {
		super();
		this.activity = activity;
	}

	protected Integer toggleFavoriteInBackground(Object[] params) {
		if(activity.resfrag.isFavByMe) {
			// Removing a favorite passes a null ResFav with false, so only the post id identifies
			// it.
			return Integer.valueOf(SdkContext.getInstance().userManager.paiyouqManager.saveFav(((ResFav) null), false, activity.resfrag.id));
		} else {
			// Adding a favorite builds a ResFav holding the post id and the logged-in user, and
			// passes it with true.
			ResFav resFav = new ResFav();
			resFav.fragId = activity.resfrag.id;
			resFav.user = SdkContext.getInstance().userManager.getUser();
			return Integer.valueOf(SdkContext.getInstance().userManager.paiyouqManager.saveFav(resFav, true, activity.resfrag.id));
		}
	}

	protected void onFavoriteToggled(Integer code) {
		if(code.intValue() == 0) {
			// isFavByMe still holds its value from before the toggle, so the count follows the
			// action just taken. Example: favCount 4 with isFavByMe true becomes 3, and the flag
			// turns false.
			if(activity.resfrag.isFavByMe) {
				--activity.resfrag.favCount;
			} else {
				++activity.resfrag.favCount;
			}

			activity.resfrag.isFavByMe = activity.resfrag.isFavByMe ? false : true;
			activity.favCountView.setText(String.valueOf(activity.resfrag.favCount));
			if(activity.resfrag.isFavByMe) {
				activity.favIconView.setImageResource(R.drawable.share_ziliaofenxiang_ic_collect2);
			} else {
				activity.favIconView.setImageResource(R.drawable.share_ziliaofenxiang_ic_collect);
			}
		} else {
			Toast.makeText(activity, R.string.pyq_get_content_failed, 1).show();
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.toggleFavoriteInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onFavoriteToggled((Integer) result);
	}
}
