/*
 * Handles taps in the display-mode list: a position that differs from settings.displayMode is
 * marked selected and sent as command 3, and tapping the current mode does nothing. ParamSetTask's
 * action 3 writes settings.displayMode when the save succeeds.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.ui.widget.ChoiceAdapter;

class DisplayModeItemListener implements AdapterView.OnItemClickListener {
    final LiveMediaController host;
    final ChoiceAdapter adapter;

    DisplayModeItemListener(LiveMediaController h, ChoiceAdapter a) {
        host = h;
        adapter = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != host.settings.displayMode) {
            adapter.setSelectedIndex(position);
            host.sendCommand(3, position, null);
        }
    }
}
