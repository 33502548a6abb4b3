/*
 * Handles taps on album grid cells of the shared AlbumPhotosModeView. In action mode a tap toggles
 * the cell's group in the view's selection set and refreshes the title; otherwise it opens
 * AlbumThumbActivity for that group with its id and a display title. The cell's
 * AlbumPhotoViewHolder is read from the view tag that AlbumPhotosAdapter sets when it inflates the
 * cell.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.activity.AlbumThumbActivity;

class AlbumPhotoClickListener implements View.OnClickListener {
    final AlbumPhotosModeView photosView;

    AlbumPhotoClickListener(AlbumPhotosModeView view) {
        photosView = view;
    }

    @Override
    public void onClick(View itemView) {
        // The adapter rebinds vh.group on every getView, so the holder refers to the group the
        // cell currently shows.
        AlbumPhotoViewHolder vh = (AlbumPhotoViewHolder) itemView.getTag();

        if (photosView.inActionMode) {
            // Set membership and check-mark visibility are changed together so the two stay in
            // step.
            if (photosView.selectedPhotos.contains(vh.group)) {
                photosView.selectedPhotos.remove(vh.group);
                vh.checkView.setVisibility(View.GONE);
            }
            else {
                photosView.selectedPhotos.add(vh.group);
                vh.checkView.setVisibility(View.VISIBLE);
            }
            photosView.updateTitle();
        }
        else {
            // Groups with no items never open. The reloadPending flag is set just before the
            // activity starts, so further taps are ignored while it stays set.
            if (vh.group.count <= 0) return;
            if (photosView.reloadPending) return;
            photosView.reloadPending = true;

            Intent intent = new Intent();
            intent.putExtra("file_list_key", vh.group.id);

            String title = "";
            // Fixed negative ids take their title from a string resource, and positive ids from
            // the album name lookup. Any other id leaves the title empty.
            if (vh.group.id == -20) {
                title = photosView.activity.getString(R.string.drawer_album);
            }
            else if (vh.group.id == -10) {
                title = photosView.activity.getString(R.string.drawer_car);
            }
            else if (vh.group.id == -40) {
                title = photosView.activity.getString(R.string.drawer_capture);
            }
            else if (vh.group.id == -30) {
                title = photosView.activity.getString(R.string.myphoto_share);
            }
            else if (vh.group.id > 0) {
                title = photosView.photoManager.getAlbumName(vh.group.id);
            }
            intent.putExtra("title_key", title);

            // The activity receives the group id under file_list_key and the title under
            // title_key.
            intent.setClass(photosView.context, AlbumThumbActivity.class);
            photosView.context.startActivity(intent);
        }
    }
}
