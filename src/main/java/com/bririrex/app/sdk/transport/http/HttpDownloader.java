/*
 * Downloads one URL into a local file over HttpURLConnection and reports through a
 * DownloadListener. download opens the connection, refuses responses without a positive
 * Content-Length, then copyStream copies the body in blocks. copyStream returns 0 on success, 4100
 * when the listener asks to stop, and 4097 when the byte count differs from Content-Length.
 * download maps these codes to onFileSaved, onDownloadFinished, or onError plus an IOException.
 * speedLevel picks the buffer size and whether each block is followed by a 10 ms pause.
 */
package com.bririrex.app.sdk.transport.http;

import android.net.Uri;

import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 下载应用<br>
 * 基于客户端与设备的http通信，下载设备文件到本地
 * 
 */
public class HttpDownloader {

	/** 连接超时 */
	protected final int connectTimeout = 30000;

	/** 读取数据超时 */
	protected final int readTimeout = 30000;

	/** 下载速度等级，1为最高速度 */
	public int speedLevel = 2;

	/** 构造方法 */
	public HttpDownloader() {
	}

	/**
	 * 流赋值数据到目标文件中
	 * 
	 * @param input 要复制的流
	 * @param output 复制到的目标流
	 * @param contentLength 流文件中的内容大小
	 * @param size 读取流内容要缓冲的大小
	 * @param cacheFile 缓存文件
	 * @param listener 下载回调接口
	 * @return 错误类型
	 * @throws IOException
	 */
	private int copyStream(InputStream input, OutputStream output, int contentLength,
			int size, File cacheFile, DownloadListener listener) throws IOException {
		int errorCode = 0;
		byte[] buffer = new byte[size];
		int count;
		int allCount = 0;
		while (true) {
			count = input.read(buffer, 0, size);
			if (count == -1)
				break;
			// Any level other than 1 sleeps 10 ms per block; with reads of at most 8192 bytes,
			// this caps throughput at about 819200 bytes per second.
			if (speedLevel != 1) {
				try {
					Thread.sleep(10);// 限速暂停
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Re-sets the interrupt flag and turns the interrupt into an IOException,
					// which leaves download after its finally block closes both streams.
					Thread.currentThread().interrupt();
					throw new InterruptedIOException("download interrupted");
				}
			}
			allCount += count;
			output.write(buffer, 0, count);

			if (listener != null) {
				// The listener gets the running total of bytes written, not the size of this
				// block.
				boolean isStop = listener.onProgress(allCount);
				if (isStop) {
					// 回调要求停止下载
					errorCode = 4100;
					// Returns before the length check, so a stopped download leaves a partial file
					// behind.
					return errorCode;
				}
			}
		}
		// Receiving more bytes than announced is also a mismatch and yields 4097.
		if (allCount != contentLength) {
			Logger.info("HttpDownloader", "contentLength:" + contentLength + "allCount:"
					+ allCount);
			errorCode = 4097;
		}
		return errorCode;
	}

	/**
	 * 打开http连接
	 * 
	 * @param urlString 网络路径
	 * @return http连接
	 * @throws IOException
	 */
    protected HttpURLConnection openConnection(String urlString) throws IOException {

		// Characters in the allowed set, including "/", "?", "&", "=" and "%", are kept as they
		// are, so the URL structure and existing escapes survive while other characters, such as
		// spaces, are escaped.
		String encodeUrl = Uri.encode(urlString, "@#&=*+-_.,:!?()/~\'%");
		URL url = new URL(encodeUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		// Setting Accept-Encoding stops Android's HttpURLConnection from asking for gzip on its
		// own, so the bytes read can match Content-Length.
		conn.setRequestProperty("Accept-Encoding", "");
		return conn;
	}

	/**
	 * 网络路径文件下载
	 * 
	 * @param url 文件网络路径(如：http://IP:Port/xxx)
	 * @param cacheFile 保存到的本地文件
	 * @param listener 文件下载回调接口
	 * @throws IOException
	 */
	public void download(String url, File cacheFile, DownloadListener listener)
			throws IOException {
		int bufferSize = 8192;
		if (speedLevel == 1) {
			// At level 1 the buffer becomes 800 × 8192 = 6553600 bytes, used by both buffered
			// streams and by the copy loop.
			bufferSize = 800 * bufferSize;
		}
		// Parent directories must exist before FileOutputStream opens the cache file.
		FileUtils.mkdirs(cacheFile.getParent());

		HttpURLConnection httpConn = openConnection(url);
		// getContentLength returns -1 when the header is absent, for example on a chunked
		// response.
		int contentSize = httpConn.getContentLength();
		Logger.info("HttpDownloader", url + "::content Length--:" + contentSize);
		// Unknown or zero length reports 4098, drops the connection and throws; onStart is never
		// called on this path.
		if(contentSize <= 0){
			if (listener != null) {
				listener.onError(new DownloadError("the content Length is null.",
						4098));
			}
			httpConn.disconnect();
			throw new IOException("the content Length is null" + contentSize);
		}
		BufferedInputStream isp = new BufferedInputStream(httpConn.getInputStream(),
				bufferSize);
		BufferedOutputStream bufOs = null;
		int errorCode = 0;
		try {
			if (listener != null)
				listener.onStart(contentSize);
			bufOs = new BufferedOutputStream(new FileOutputStream(cacheFile),
					bufferSize);
			errorCode = copyStream(isp, bufOs, contentSize, bufferSize, cacheFile,
					listener);
			// Streams are closed before the callbacks, so the file is complete on disk when its
			// path is handed to onFileSaved.
			IoUtils.close(bufOs);
			IoUtils.close(isp);
			// copyStream returns 4100 only from its listener branch, so the listener is non-null
			// here.
			if (errorCode == 4100) {
				listener.onDownloadFinished(url);
			} else if(errorCode == 0){
				if (listener != null) {
					listener.onFileSaved(cacheFile.getCanonicalPath());
				}
			} else {
				if (listener != null) {
					listener.onError(new DownloadError("the download size is not equal " 
							+ "contentLength:" + contentSize,
							errorCode));
				}
				// The caller sees the mismatch twice, first as onError and then as this exception.
				throw new IOException("the download size is not equal "
						+ "contentLength:" + contentSize);
			}
		} finally {
			IoUtils.close(bufOs);
			IoUtils.close(isp);
		}
	}
}
