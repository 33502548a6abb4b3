/*
 * Sends one local file to an HTTP URL as a single-part multipart/form-data POST, streaming it in
 * blocks and reporting start, progress, completion and errors through an UploadListener. upload
 * only delegates to uploadWithName, using the file's own name as the part's filename. Invalid
 * parameters throw DownloadError, but every failure after that check is caught and passed to the
 * listener as code 4113 instead of being thrown. The canceled flag is read between blocks, so
 * another thread can stop a running upload.
 */
package com.bririrex.app.sdk.transport.http;

import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.transport.callback.UploadListener;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 
 * 文件上传
 * 
 */
public class FileUploader {
	
	/**
	 * Length of the read buffer allocated for each upload; each onProgress call follows one read
	 * of at most this many bytes (524288 by default).
	 */
	public int bufferSize = 512 * 1024;
	/** Set by UpdaterMgr.cancelUpload: the upload stops at the next block. */
	public volatile boolean canceled;
	
	public void upload(String requestURL, File uploadFile, UploadListener listener, boolean checkResult) throws DownloadError {
		uploadWithName(requestURL, uploadFile.getName(), uploadFile, listener, checkResult);
	}
	
	/**
	 * 上传文件处理逻辑
	 * 
	 * @param requestURL 访问路径
	 * @param name 访问的文件命名
	 * @param uploadFile 上传文件
	 * @param listener 上传回调
	 * @param checkResult 是否检查应答
	 */
	public void uploadWithName(String requestURL, String name, File uploadFile, UploadListener listener, boolean checkResult) throws DownloadError {
		// This check runs before any connection is opened, and it is the only place a
		// DownloadError leaves the method.
		if (StringUtils.isEmpty(requestURL) || uploadFile == null || !uploadFile.exists() || StringUtils.isEmpty(name)) {
			throw new DownloadError("param invalid.");
		}
		FileInputStream fis = null;
		OutputStream outputStream = null;
		BufferedReader reader = null;
		try {
			// A random UUID is used as the boundary so it is unlikely to occur inside the file
			// bytes; the same value must be used in the header and in the closing delimiter.
			String BOUNDARY = UUID.randomUUID().toString();
			URL url = new URL(requestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			conn.setConnectTimeout(30000);
			conn.connect();
			outputStream = conn.getOutputStream();
			fis = new FileInputStream(uploadFile);
			StringBuffer sb1 = new StringBuffer();
			sb1.append("--").append(BOUNDARY).append("\r\n");
			sb1.append("Content-Disposition: form-data; name=\"*\"; filename=");
			sb1.append("\"" + name + "\"\r\n");
			sb1.append("Content-Type: application/octet-stream; charset=utf-8").append("\r\n");
			sb1.append("\r\n");
			// The part header is encoded with the platform default charset.
			outputStream.write(sb1.toString().getBytes());

			if (null != listener) {
				// onStart gets the file length at this moment, before any file bytes are written.
				listener.onStart(uploadFile.length());
			}

			byte[] buff = new byte[bufferSize];
			int readed = 0;
			long totalReaded = 0;
			// Example with the default buffer and a 1300000-byte file: reads of 524288, 524288 and
			// 251424 bytes give onProgress values 524288, 1048576 and 1300000.
			while ((readed = fis.read(buff)) != -1) {
				if (canceled) {
					// Cancel is checked after a read but before the write, so that block is not
					// sent; this exception is caught below and reported as 4113, not rethrown.
					throw new DownloadError("upload canceled.");
				}
				outputStream.write(buff, 0, readed);
				outputStream.flush();
				totalReaded += readed;
				if (null != listener) {
					listener.onProgress(totalReaded);
				}
			}
			// the uploaded file content is end with '\r\n'
			outputStream.write("\r\n".getBytes());
			// boundary define a postfix
			byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
			// A CRLF after the file bytes, then "--" + boundary + "--", closes the only part and
			// ends the multipart body.
			outputStream.write(end_data);
			outputStream.flush();
			// 关闭流
			IoUtils.close(outputStream);
			IoUtils.close(fis);
			
			// 请求响应码
			int responseCode = conn.getResponseCode();
			//接收响应数据
			if (null != listener) {
				// The response is read only when a listener is given and checkResult is set;
				// otherwise the status is not checked.
				if(checkResult){
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						Logger.info("FileUploader", "upload--" + line);
					}
					IoUtils.close(reader);
					Logger.info("FileUploader", "upload response code:" + responseCode);
					// Any status other than 200 or 201 reports 4112, and onFileUploaded is not
					// called afterwards.
					if(HttpURLConnection.HTTP_OK != responseCode && HttpURLConnection.HTTP_CREATED != responseCode){
						// getResponseCode is called again for the message text, and the error goes
						// out with code 4112.
						listener.onError(new DownloadError("conn.getResponseCode()" + conn.getResponseCode(), 
								4112));
						return;
					}
				}
				// Reached when a listener exists and either checkResult is false or the status was
				// 200 or 201; the canonical path may throw, which lands in the catch.
				listener.onFileUploaded(uploadFile.getCanonicalPath());
			}
		} catch (Exception e) {
			if (null != listener) {
				// Any exception, cancellation included, becomes DownloadError 4113; the method
				// then returns normally, so callers learn of the failure only through the
				// listener.
				listener.onError(new DownloadError(4113, e));
			}
			Logger.error("FileUploader", "file upload exception: " + e);
		} finally {
			// Runs on the early return and on exceptions as well, so all three streams are closed
			// on every path.
			IoUtils.close(outputStream);
			IoUtils.close(fis);
			IoUtils.close(reader);
		}
	}
}
