/*
 * Toggles the current user's favorite on a resfrag: the request goes through
 * paiyouqManager.saveFav off the UI thread, and on success the resfrag's count and flag are
 * flipped and the row is refreshed if its holder still shows that resfrag.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

/**
 * AsyncTask that toggles the favorite state of a resfrag.
 */
class FavToggleTask extends AsyncTask<Object, Integer, Integer> {
	final Resfrag resfrag;
	final ResfragViewHolder holder;
	/**
	 * Adapter position of the resfrag when the task was created, compared with holder.position
	 * after the request.
	 */
	final int position;
	final PaiUListActivity activity;
	
	FavToggleTask(PaiUListActivity activity, Resfrag resfrag, ResfragViewHolder holder, int position) {
		this.activity = activity;
		this.resfrag = resfrag;
		this.holder = holder;
		this.position = position;
	}
	
	protected Integer toggleFavorite(Object... params) {
		// Already a favorite, so saveFav gets no ResFav and false; otherwise a new ResFav for the
		// current user is saved with true.
		if (resfrag.isFavByMe) {
			return SdkContext.getInstance().userManager.paiyouqManager.saveFav(null, false, resfrag.id);
		} else {
			ResFav f = new ResFav();
			f.fragId = resfrag.id;
			f.user = SdkContext.getInstance().userManager.getUser();
			return SdkContext.getInstance().userManager.paiyouqManager.saveFav(f, true, resfrag.id);
		}
	}
	
	protected void onFavToggled(Integer result) {
		if (result == 0) {
			// The count moves before the flag flips, e.g. a count of 4 with isFavByMe true becomes
			// 3 with isFavByMe false.
			if (resfrag.isFavByMe) {
				resfrag.favCount--;
			} else {
				resfrag.favCount++;
			}
			resfrag.isFavByMe = !resfrag.isFavByMe;
			// the holder may have been recycled for another item meanwhile
			if (holder.position == position) {
				holder.favCountText.setText(String.valueOf(resfrag.favCount));
				if (resfrag.isFavByMe) {
					holder.favIcon.setImageResource(R.drawable.ic_action_fav_pressed);
				} else {
					holder.favIcon.setImageResource(R.drawable.ic_action_fav_normal);
				}
			}
		} else {
			// Any nonzero code leaves the resfrag's count and flag unchanged.
			Toast.makeText(activity, R.string.tip_00016, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Integer doInBackground(Object[] params) {
		return toggleFavorite(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onFavToggled(result);
	}
}
