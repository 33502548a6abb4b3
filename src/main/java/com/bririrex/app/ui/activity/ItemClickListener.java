/*
 * Routes clicks from the list item views by view id. Each clickable view carries in its tag the
 * row holder set by its adapter, and the holder's position indexes activity.hotResfrags or, for
 * the topbar image, activity.topResfrags, both read at click time. Depending on the id it opens
 * the detail, user or image pager screen, hands the item to activity.openResfrag, shares it, or
 * asks to confirm a delete.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.util.LogonChecker;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;

import java.util.ArrayList;

/**
 * Shared OnClickListener for the item views of PaiUListActivity.
 */
class ItemClickListener implements View.OnClickListener {
	final PaiUListActivity activity;

	ItemClickListener(PaiUListActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both ids fall through to the same detail launch.
        case R.id.title_more:
        case R.id.detail_btn: {
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            // The list is read at click time, so the item is whichever one sits at holder.position
            // now.
            final Resfrag resfrag = activity.hotResfrags.get(holder.position);

			Intent intent = new Intent(activity.getBaseContext(), PaiUDetailActivity.class);
			intent.putExtra("extra", resfrag.id);
			// The resfrag is passed both by id and as a Parcelable, together with its resobj count
			// and the stored width and height used for its cover URLs.
			intent.putExtra("extra_resfrag", (Parcelable) resfrag);
			intent.putExtra("extra_res_num", resfrag.resobjs.size());
			intent.putExtra("extra_res_cache_width", activity.topOffset);
			intent.putExtra("extra_res_cache_height", activity.hotOffset);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Started for result with request code 1, the same code the topbar case uses.
			activity.startActivityForResult(intent, 1);
            break;
        }
        case R.id.avatar_icon: {
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            Resfrag resfrag = activity.hotResfrags.get(holder.position);

            User u = resfrag.user;
            // Tapping the avatar of an item without a user does nothing.
            if (u != null) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_user", (Parcelable) u);
                activity.startActivity(intent);
            }
            break;
        }
        case R.id.bottombar: {
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            Resfrag resfrag = activity.hotResfrags.get(holder.position);
            activity.openResfrag(resfrag, holder, holder.position);
            break;
        }
        case R.id.share_btn: {
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            Resfrag resfrag = activity.hotResfrags.get(holder.position);
            // The first resobj's local path is shared, so nothing is shared when resobjs is empty.
            if (resfrag.resobjs.isEmpty())
                break;
            // The shared link is built from the resfrag id.
            final String url = "http://www.media-share.example:8020/app/res/" + resfrag.id;
            ShareHelper.getInstance().shareText(activity.getBaseContext(), resfrag.title, resfrag.des,
					resfrag.resobjs.get(0).localPath, url);
            break;
        }
        case R.id.del_btn: {
            // When checkLogon returns true no dialog is shown.
            if (LogonChecker.checkLogon(activity))
				break;
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            Resfrag resfrag = activity.hotResfrags.get(holder.position);
            final ConfirmDialog2 d = new ConfirmDialog2(activity, "confirm_delete_resfragment_dlg");
            d.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
            d.setMessage(activity.getString(R.string.tip_00010));
            // Only the confirm button is wired here; confirming starts DeleteResfragTask for this
            // resfrag.
            d.setConfirmListener(new DeleteConfirmListener(this, d, resfrag));
            d.cancelable = true;
            d.show();
            break;
        }
        case R.id.cover_image: {
            ResfragViewHolder holder = (ResfragViewHolder) v.getTag();
            Resfrag resfrag = activity.hotResfrags.get(holder.position);
            // The pager gets every resobj's remote path in order; no screen opens when resobjs is
            // null or empty.
            if (resfrag.resobjs != null && resfrag.resobjs.size() > 0) {
                ArrayList<String> imgs = new ArrayList<String>();
                for (ResObj obj : resfrag.resobjs) {
                    imgs.add(obj.remotePath);
                }
                Intent intent = new Intent(activity.getBaseContext(),
                        ResFragImagePagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putStringArrayListExtra("imgs_extr", imgs);
                activity.startActivity(intent);
            }
            break;
        }
        case R.id.topbar: {
            // In HotListAdapter the topbar view is tagged with a HotViewHolder, so its position
            // points into topResfrags rather than hotResfrags.
            HotViewHolder holder = (HotViewHolder) v.getTag();
            Resfrag resfrag = activity.topResfrags.get(holder.position);

			// Same extras, flag and request code as the detail case above.
			Intent intent = new Intent(activity.getBaseContext(), PaiUDetailActivity.class);
			intent.putExtra("extra", resfrag.id);
			intent.putExtra("extra_resfrag", (Parcelable) resfrag);
			intent.putExtra("extra_res_num", resfrag.resobjs.size());
			intent.putExtra("extra_res_cache_width", activity.topOffset);
			intent.putExtra("extra_res_cache_height", activity.hotOffset);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivityForResult(intent, 1);
            break;
        }
        default:
            break;
        }
    }
}
