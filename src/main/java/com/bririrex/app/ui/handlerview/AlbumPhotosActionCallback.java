/*
 * Drives the contextual action mode for the album grid. It inflates the action menu, handles the
 * select-all item through AlbumPhotosModeView.callSelectAll, and tells the view to leave action
 * mode when the mode is destroyed.
 */
package com.bririrex.app.ui.handlerview;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bririrex.app.R;

public class AlbumPhotosActionCallback implements ActionMode.Callback {
    final AlbumPhotosModeView photosView;

    public AlbumPhotosActionCallback(AlbumPhotosModeView view) {
        photosView = view;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_actionmode_album, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false; // false means no update
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_selectall:
                // The item's checked state records the last select-all action. A checked item
                // means everything was selected, so a tap deselects all, unchecks the item and
                // shows the select-none icon. An unchecked item does the reverse.
                if (item.isChecked()) {
                    AlbumPhotosModeView.callSelectAll(photosView, false);
                    item.setChecked(false);
                    item.setIcon(R.drawable.nexd_drawable_menu_select_none);
                }
                else {
                    AlbumPhotosModeView.callSelectAll(photosView, true);
                    item.setChecked(true);
                    item.setIcon(R.drawable.nexd_drawable_menu_select);
                }
                break;
            default:
                // Returning false reports any other item as not handled here.
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // This runs however the mode ends, so the view leaves action mode on every path out.
        photosView.exitActionMode();
    }

}
