package com.bririrex.app.ui.widget.dialog;

/** Answer of a confirm step or a connect flow: the result and a flag; true when handled. */
public interface ConfirmCallback {
	boolean onConfirm(Object result, boolean flag);
}
