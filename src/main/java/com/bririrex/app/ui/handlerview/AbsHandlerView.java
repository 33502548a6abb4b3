package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 相册页面基类: a page held in AlbumFragment's container, refreshed when shown and released on destroy. */
public abstract class AbsHandlerView extends FrameLayout {

	public AbsHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 重新加载页面数据 */
	public abstract void refresh();

	/** 释放页面(注销监听) */
	public abstract void onDetach();
}
