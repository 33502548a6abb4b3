package com.bririrex.app.ui.widget.dialog;

/** Buttons of a ConfirmDialog2: confirm only, or cancel and confirm. */
public enum DialogButtonStyle {
	ONE_BUTTON_VIEW, TWO_BUTTON_VIEW
}
