/*
 * Splits a remote file into equal byte blocks, downloads them in parallel threads into one
 * preallocated local file, and reports the outcome through a DownloadListener. The constructor
 * probes the URL for its length and sums any saved per-block progress. download then starts a
 * DownloadThread for each unfinished block and polls the threads every second, restarting failed
 * ones. Workers call saveProgress and addDownloadedBytes under this object's lock, and
 * serializeProgress and parseProgress turn the progress map into and out of two comma-separated
 * strings so a paused download can resume.
 */
package com.bririrex.app.sdk.download.parallel;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.transport.callback.DownloadListener;
import com.bririrex.app.sdk.transport.exception.DownloadError;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 多线程下载管理类
 * 
 */
public class ParallelDownloader {
    public boolean allDone;
    /**
     * Maps a one-based block number to the bytes already written within that block.
     */
    public Map<Integer, Long> progress;
    private String url;
    private File file;
    private DownloadThread[] threads;
    private long totalLength = 0;
    private long blockSize;
    private long downloadedBytes = 0;
    /**
     * Counts restarts across all blocks for this instance; download stops retrying once it reaches
     * 20.
     */
    private int retryCount;

    public ParallelDownloader(String url, Map<Integer, Long> progress, File file, int threadNum)
            throws DownloadException {
        FileUtils.mkdirs(file.getParent());
        HttpURLConnection urlConnection = null;
        try {
            this.url = url;
            URL downloadUrl = new URL(this.url);
            this.file = file;
            threads = new DownloadThread[threadNum];

            urlConnection = (HttpURLConnection) downloadUrl.openConnection();
            urlConnection.setConnectTimeout(60 * 1000);
            urlConnection.setReadTimeout(60 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Referer", this.url);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();
            logResponseHeaders(urlConnection);
            // Only a plain 200 is accepted from this probe request, and its Content-Length sizes
            // the blocks.
            if (urlConnection.getResponseCode() != 200) {
                throw new DownloadException(4099);
            }
            totalLength = urlConnection.getContentLength();
            if (totalLength <= 0) {
                throw new DownloadException(4098);
            }
            this.progress = progress;
            // Ceiling division makes the blocks cover every byte: length 10 over 3 threads gives
            // blockSize 4 and blocks 0-3, 4-7 and 8-11, with the last block asking past the end.
            blockSize = (int)((totalLength % threads.length) == 0 ? (totalLength / threads.length) : (totalLength / threads.length + 1));

            // Saved progress counts only when it has one entry per thread. Its keys must be
            // 1..threadNum, or get returns null and the unboxing throws inside the try.
            if (this.progress != null && this.progress.size() == threads.length) {
                long tempSize = 0;
                for (int i = 0; i < threads.length; i++) {
                    tempSize += this.progress.get(i+1);
                }
                downloadedBytes =  tempSize;
                Logger.debug("ParallelDownloader", "has downlod size:" + downloadedBytes);
            }
        } catch (Exception e) {
            // Any exception from the try, including the 4098 thrown above, leaves as code 4099
            // with the original as its cause.
            throw new DownloadException(4099, e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    public ParallelDownloader(String url, String tmpfile, String progress, File file, int threadNum)
            throws DownloadException {
        this(url, parseProgress(tmpfile, progress), file, threadNum);
    }

    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Long> parseProgress(String tmpName, String proStr){
        Map<Integer, Long> progress = null;

        if (!StringUtils.isEmpty(tmpName) && !StringUtils.isEmpty(proStr)) {
            Logger.debug("ParallelDownloader", "download info:" + tmpName + "," + proStr);
            progress = new HashMap<>();
            String[] indexs = tmpName.split(",");
            String[] poss = proStr.split(",");
            for (int i = 0; i < poss.length; i++) {
                progress.put(Integer.valueOf(indexs[i]), Long.valueOf(poss[i]));
            }
        }
        return progress;
    }

    public static Map<String, String> getResponseHeaders(HttpURLConnection conn) {
        Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
        int i = 0;
        // Header index 0 is the status line, whose key is null. The loop ends at the first index
        // with no value, and a repeated key keeps only its last value.
        for (;; i++) {

            String headerValue = conn.getHeaderField(i);
            if (headerValue == null) {
                break;
            }

            responseHeaders.put(conn.getHeaderFieldKey(i), headerValue);
        }
        return responseHeaders;
    }

    private static void log(String log) {
        Logger.debug("ParallelDownloader", log);
    }

    /**
     * An error takes precedence over a stop, and a stop over success; when none of them holds, no
     * callback is made. Only the success branch sets allDone.
     */
    private void notifyResult(boolean stopped, boolean downlodOk, boolean isErr, DownloadListener listener){
        if(isErr) {
            if(listener != null) {
                listener.onError(new DownloadError(4099));
            }
        }else if(stopped) {
            if(listener != null) {
                listener.onDownloadFinished(FileUtils.getFileName(url));
            }
        } else if(downlodOk) {
            allDone = true;
            if(listener != null) {
                listener.onFileSaved(FileUtils.getFileName(url));
            }
        }
    }

    public static void logResponseHeaders(HttpURLConnection conn) {
        String tagString = "";
        Map<String, String> responseHeaders = getResponseHeaders(conn);
        Iterator<Entry<String, String>> iterator = responseHeaders.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, String> header = iterator.next();
            if (header.getKey() != null) {
                tagString += header.getKey() + ":";
            }
            tagString += header.getValue();
            log(tagString);
            tagString = "";
        }
    }

    public long getTotalLength() {
        return totalLength;
    }

    /**
     * 开始下载文件
     *
     */
    @SuppressLint("UseSparseArrays")
    public long download(DownloadListener listener)
            throws IOException, InterruptedException {
        Logger.debug("ParallelDownloader", "Start to parallel download file:" + url);
        URL remoteUrl = new URL(this.url);

        // With no saved progress this is a fresh start, so any old file is deleted; a map sized
        // for a different thread count is also reset to zeros.
        if (progress==null) {
            if(file.exists())file.delete();
            this.progress = new HashMap<>();
            for (int i = 0; i < threads.length; i++) {
                progress.put(i+1, (long)0);
            }
        } else if (progress.size() != threads.length) {
            progress.clear();
            for (int i = 0; i < threads.length; i++) {
                progress.put(i+1, (long)0);
            }
        }

        RandomAccessFile randOut = null;
        try {
            // Sizing the file to totalLength up front lets each thread seek to its own region and
            // write there.
            randOut = new RandomAccessFile(file, "rw");
            if (this.totalLength > 0) {
                randOut.setLength(this.totalLength);
            }
        } finally {
            IoUtils.closeQuietly((Closeable) randOut);
        }

        // listener is called here without a null check, so it must be non-null even though later
        // calls test for null.
        listener.onStart(totalLength);

        for (int i = 0; i < threads.length; i++) {
            // A block is skipped when it is complete or when the saved totals already reach
            // totalLength. For example, with length 10 and blockSize 4 the last block holds only 2
            // bytes, and the sum 4+4+2 keeps it from restarting.
            if ((progress.get(i+1) < blockSize)&&(downloadedBytes < totalLength)) {
                threads[i] = new DownloadThread(this, remoteUrl, file, blockSize, progress.get(i + 1), i + 1);
                threads[i].setPriority(5);
                threads[i].setName("download_thread_"+i);
                threads[i].start();
            } else {
                threads[i] = null;
            }
        }
        boolean notFinished = true;
        boolean isErr = false;
        boolean hasFailed = false;
        boolean isStopped = false;
        // Polls once a second. A thread stays pending until it is finished or stopped, or has
        // failed with no retries left, and a failed one (position -1) restarts from its saved
        // progress while retries remain. retryCount is shared by all threads and capped at 20.
        while (notFinished) {
            Thread.sleep(1000);
            // Both flags are recomputed on each pass, but hasFailed stays set once any block has
            // run out of retries.
            isStopped = false;
            notFinished = false;
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].finished&& !threads[i].stopped) {
                    // 线程出错时重新启动，总重试次数有上限
                    if (threads[i].getPosition() == -1 && retryCount < 20) {
                        // The replacement thread resumes from the last saved progress, not from
                        // the failed thread's -1.
                        threads[i] = new DownloadThread(this, remoteUrl, file, blockSize, progress.get(i + 1), i + 1);
                        threads[i].setPriority(5);
                        threads[i].start();
                        retryCount++;
                        notFinished = true;
                    } else if (threads[i].getPosition() == -1) {
                        hasFailed = true;
                    } else {
                        notFinished = true;
                    }
                } else if (threads[i] != null && threads[i].stopped) {
                    isStopped = true;
                }
            }
            // When the shared retry budget is spent and work is still pending or a block has
            // failed, every thread is cancelled once and the run is flagged as an error.
            if((notFinished || hasFailed) && retryCount >= 20 && !isErr){
                for(DownloadThread thread : threads){
                    if(thread != null){
                        thread.cancel();
                    }
                }
                isErr = true;
            }

            if (listener != null)
                listener.onProgress(downloadedBytes);
        }
        // notFinished is false whenever the loop exits, so success is reported unless the last
        // pass saw an error or a stop.
        notifyResult(isStopped, !notFinished, isErr, listener);
        Logger.debug("ParallelDownloader", "End to parallel download file:" + url+","
                + "download isStopped:"+isStopped+",is err:"+isErr);
        return downloadedBytes;
    }

    /**
     * Every worker calls this after each chunk; it is synchronized because several threads add to
     * the total at once.
     */
    protected synchronized void addDownloadedBytes(int size) {
        downloadedBytes += size;
    }

    protected synchronized void saveProgress(int index, long position){
        progress.put(index, position);
    }

    /**
     * Inverse of parseProgress: {1=300, 2=0} gives ["1,2", "300,0"] in the map's iteration order.
     * Both strings are built in one loop, so the pairs stay aligned. A failed block's -1 is never
     * stored, so the saved values are last written offsets.
     */
    public String[] serializeProgress() {
        String[] res = {"",""};
        boolean first = true;
        for(Integer key : progress.keySet()){
            if(first) {
                res[0] += key;
                res[1] += String.valueOf(progress.get(key));
                first = false;
            }else{
                res[0] += ","+key;
                res[1] += ","+String.valueOf(progress.get(key));
            }
        }
        return res;
    }

    /**
     * Threads that are still running mark themselves stopped, so download's loop ends and reports
     * onDownloadFinished rather than onFileSaved.
     */
    public void pauseThreads() {
        for (int i = 0; i < threads.length; i++) {
            if (threads[i] !=null && !threads[i].isFinished()) {
                threads[i].cancel();
            }
        }
    }

}
