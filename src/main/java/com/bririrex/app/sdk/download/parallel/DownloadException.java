/*
 * Checked exception for download setup failures, carrying a numeric errorCode that stays 0 when
 * the no-argument constructor is used.
 */
package com.bririrex.app.sdk.download.parallel;

/**
 * 文件下载异常类
 */
public class DownloadException extends Exception {
	public int errorCode;

	public DownloadException() { super(); }
	
	public DownloadException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}
	
	public DownloadException(int errorCode, Throwable throwable) {
		super(throwable);
		this.errorCode = errorCode;
	}
}
