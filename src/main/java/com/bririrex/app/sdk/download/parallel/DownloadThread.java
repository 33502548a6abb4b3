/*
 * Downloads one fixed-size byte block of a remote file into a shared local file, resuming from a
 * saved offset within that block. The manager creates one thread per block and passes itself in,
 * so each written chunk updates the manager's progress map and byte total. The manager then polls
 * finished, stopped and getPosition to decide on retries. A failure is signalled by setting
 * position to -1, and cancel asks the read loop to stop between chunks.
 */
package com.bririrex.app.sdk.download.parallel;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载请求线程类
 * 
 */
public class DownloadThread extends Thread {
	/**
	 * One-based block number; block k covers bytes blockSize*(k-1) through blockSize*k-1.
	 */
	private int index = -1;
	private ParallelDownloader listener;
	/**
	 * 请求下载的URL
	 */
	private URL url;
	/**
	 * 保存地址
	 */
	private File file;
	/**
	 * 当前区间内已下载的位置
	 */
	private long position;
	/**
	 * 预计下载区间大小
	 */
	private long blockSize;
	/**
	 * 是否已完成
	 */
	public volatile boolean finished = false;
	/**
	 * 是否已停止
	 */
	public volatile boolean stopped = false;
	
	/**
	 * Only cancel sets this flag, and the loop checks it after each chunk, because interrupt()
	 * alone does not abort a blocking socket read.
	 */
	private volatile boolean interrupted = false;

	public DownloadThread(ParallelDownloader listener, URL url, File file,
			long blockSize, long position, int thisIndex) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.listener = listener;
		this.index = thisIndex;
		this.position = position;
	}
	
	public void cancel() {
		interrupted = true;
		interrupt();
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public long getPosition() {
		return position;
	}

	@Override
	public void run() {
		// When the block is already complete, run returns at once and the thread is never marked
		// finished.
		if (position < blockSize) {
			InputStream inputStream = null;
			HttpURLConnection urlConnection = null;
			RandomAccessFile threadfile = null;
			try {
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setConnectTimeout(60*1000);   
				urlConnection.setReadTimeout(60*1000);
				urlConnection.setRequestMethod("GET");
				urlConnection.setRequestProperty("Accept", "*/*");
				urlConnection.setRequestProperty("Referer", url.toString());   
				urlConnection.setRequestProperty("Charset", "UTF-8");
				// Offsets are absolute in the file: blockSize 1000, index 2 and position 300 give
				// bytes 1300-1999, so 700 bytes remain.
				long startPosition = blockSize * (index - 1) + position, 
						endPosition = blockSize * index - 1;
				urlConnection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
				urlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");  
				inputStream = urlConnection.getInputStream();
				// A 200 means the server ignored Range and sent the whole body, so the bytes
				// before startPosition are skipped; a 206 response already starts there.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					skipFully(inputStream, startPosition);
				}
				long remaining = endPosition - startPosition + 1;
				byte[] buffer = new byte[1024];
				int bytesRead = -1;
				Logger.debug("ParallelDownloadThread", "Thread "
						+ this.index + " start download from position "
						+ startPosition+",end:"+endPosition);
				threadfile = new RandomAccessFile(file, "rw");
				threadfile.seek(startPosition);
				// At most remaining bytes are read, so with a full-body 200 response the data past
				// this block is never consumed.
				while (remaining > 0 && (bytesRead = inputStream.read(buffer, 0, (int) Math.min(1024, remaining))) != -1) {
					if (interrupted) break;
					threadfile.write(buffer, 0, bytesRead);
					position +=bytesRead;
					remaining -= bytesRead;
					// Progress is saved after each chunk is written, so a retry resumes from the
					// last written byte.
					listener.saveProgress(index, position);
					listener.addDownloadedBytes(bytesRead);
				}
				if (interrupted) stopped = true;
				else finished = true;
			} catch (Exception e) {
				if (interrupted) stopped = true;
				position = -1;
				// index记录位置为-1时，表明有异常，等待重试
				Logger.error("ParallelDownloadThread", e);
			} finally {
				IoUtils.closeQuietly((Closeable) threadfile);
				IoUtils.closeQuietly(inputStream);
				if(urlConnection != null)
					urlConnection.disconnect();
			}
		}
	}

	/**
	 * skip may return 0 without reaching the end, so reading one byte tells a stall apart from end
	 * of stream, which throws EOFException.
	 */
	private static void skipFully(InputStream in, long n) throws IOException {
		while (n > 0) {
			long skipped = in.skip(n);
			if (skipped <= 0) {
				if (in.read() == -1) throw new EOFException();
				skipped = 1;
			}
			n -= skipped;
		}
	}

}
