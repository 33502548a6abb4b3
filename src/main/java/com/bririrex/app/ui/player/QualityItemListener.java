/*
 * Handles taps in the quality list: a position that differs from settings.graphicQC is marked
 * selected and sent as command 5, and tapping the current quality does nothing. ParamSetTask's
 * action 5 writes graphicQC when the save succeeds.
 */
package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.ui.widget.ChoiceAdapter;

class QualityItemListener implements AdapterView.OnItemClickListener {
    final LiveMediaController host;
    final ChoiceAdapter adapter;

    QualityItemListener(LiveMediaController h, ChoiceAdapter a) {
        host = h;
        adapter = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != host.settings.graphicQC) {
            adapter.setSelectedIndex(position);
            host.sendCommand(5, position, null);
        }
    }
}
