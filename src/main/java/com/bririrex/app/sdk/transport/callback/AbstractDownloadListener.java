package com.bririrex.app.sdk.transport.callback;

/**
 * 抽象的下载监听器<br>
 * 提供附带的下载对象参数
 * 
 */
public abstract class AbstractDownloadListener implements DownloadListener {
    /** 附带的对象参数 */
	public Object tag;
}
