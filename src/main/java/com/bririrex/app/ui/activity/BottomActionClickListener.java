/*
 * Handles the three bottom-bar buttons of AlbumThumbActivity, sending each click by view id to the
 * activity's delete, share or confirm method.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;

class BottomActionClickListener implements View.OnClickListener {
    
    final AlbumThumbActivity activity;

    BottomActionClickListener(AlbumThumbActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, only a toast is shown and no button action runs.
        if (activity.selectedItems.isEmpty()) {
            ToastUtils.makeText(activity.context, R.string.album_no_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.favorite_item:
                activity.deleteSelected();
                break;
            case R.id.share_item:
                activity.shareSelected();
                break;
            case R.id.delete_item:
                activity.showNetworkSwitchConfirm();
                break;
        }
    }
}
