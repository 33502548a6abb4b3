package com.bririrex.app.ui.widget.dialog;

/** Told by an InfoDialog to show the picture its message names. */
public interface PlayerMessageSink {
	void showThumbnail(String path);
}
