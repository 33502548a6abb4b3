/*
 * Commits the thumbnail seek only when the clicked item is already the selected one in the strip;
 * clicks on other items do nothing here.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

class ThumbItemClickListener implements AdapterView.OnItemClickListener {
  final LiveMediaController owner;
  ThumbItemClickListener(LiveMediaController owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if ((position >= 0) && (position == owner.thumbFlow.getSelectedItemPosition()))
      owner.seekToSelectedThumb();
  }
}
