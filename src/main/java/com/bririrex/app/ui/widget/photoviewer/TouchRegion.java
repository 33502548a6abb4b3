package com.bririrex.app.ui.widget.photoviewer;

/** Which edges of a shown photo touch the sides of its view, so the pager may take a swipe. */
public enum TouchRegion {
	NONE, LEFT, RIGHT, BOTH
}
