/*
 * Builds video thumbnails on one background thread. addJobs appends VideoItems to a queue under a
 * ReentrantLock and signals the worker. run takes one job at a time; for an item with no cached
 * image URL it asks LibVLC for a 160×90 frame, crops and saves it, and it tells listeners before
 * and after each job. Whenever the queue is found empty after a job, an event is posted through
 * SdkContext's event manager. start must be called before any jobs are processed.
 */
package com.bririrex.app.sdk.utils.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.cache.entity.VideoItem;
import com.bririrex.app.sdk.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

/**
 * 缩略图生成器
 */
@SuppressWarnings("ConstantConditions")
public class ThumbnailCreator implements Runnable {
    private LibVLC vlc;
    private final Queue<VideoItem> jobQueue = new LinkedList<>();
    private boolean stopRequested = false;
    private final Lock lock = new ReentrantLock();
    private final Condition jobAvailable = lock.newCondition();
    /**
     * Jobs added since the worker last found the queue empty; it is only used in the progress log.
     */
    private int pendingCount;
    private Context context;
    protected Thread thread;
    
    private List<ThumbnailListener> listeners = new ArrayList<ThumbnailListener>();

    public ThumbnailCreator(Context context) {
        this.context = context;
    }

    public void start() {
        stopRequested = false;
        // A new LibVLC instance and thread are created only when no thread exists or the last one
        // has terminated; if LibVLC fails to load, no thread starts.
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            try {
                vlc = Util.getLibVlcInstance(context);
            } catch (LibVlcException e) {
                Logger.error("Thumbnailerler", e);
                return;
            }
            thread = new Thread(this, "ThumbnailerUtils");
            thread.start();
        }
    }

    /**
     * 添加任务
     * @param cacheItems
     */
    public void addJobs(List<VideoItem> cacheItems) {
        lock.lock();
        try {
            jobQueue.addAll(cacheItems);
            pendingCount += cacheItems.size();
            jobAvailable.signal();
        } finally {
            lock.unlock();
        }

        Logger.debug("Thumbnailerler", "Job added: "
                + cacheItems.size());
    }

    @Override
    public void run() {
        Logger.debug("Thumbnailerler", "Thumbnailer started");
        int i = 0;
        while (!stopRequested) {
            lock.lock();
            int max = pendingCount;
            Logger.debug("Thumbnailerler", String.format("Thumbnailer works %s/%s ", i, max));
            boolean interrupted = false;
            // The loop re-checks the queue after each wake-up, and pendingCount restarts at 0
            // while the worker is idle.
            while (jobQueue.size() == 0) {
                try {
                    pendingCount = 0;
                    jobAvailable.await();
                } catch (InterruptedException e) {
                    Logger.debug("Thumbnailerler", "interruption probably requested "
                            + "by stop()");
                    // An interrupt while waiting ends the worker.
                    interrupted = true;
                    break;
                }
            }
            if (interrupted) {
                // The break skips the later unlock, so the lock must be released here.
                lock.unlock();
                break;
            }
            VideoItem job = jobQueue.poll();

            // The lock is released before the slow work so that addJobs is not blocked.
            lock.unlock();
            i++;

            for (ThumbnailListener listener : listeners) {
                listener.onThumbnailStart(job);
            }

            // Items that already have an image URL skip generation but still get onThumbnailReady.
            if (job.getCacheImageUrl() == null) {
                Bitmap thumb = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);

                byte[] data = vlc.getThumbnail(VideoItem.toFileUrl(job.localUrl), 160, 90);

                // With no frame, the job gets no onThumbnailReady, but it can still trigger the
                // queue-empty event.
                if(data == null) {
                    postEventIfQueueEmpty();
                    continue;
                }

                // copyPixelsFromBuffer needs at least 160×90×4 = 57,600 bytes in data to fill this
                // ARGB_8888 bitmap.
                thumb.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                thumb = Util.cropBorders(thumb, 160, 90);
                // saveThumbnail must finish with the pixels before it returns, since the bitmap is
                // recycled next.
                job.saveThumbnail(thumb);
                thumb.recycle();
            }
            for (ThumbnailListener listener : listeners) {
                listener.onThumbnailReady(job);
            }
            postEventIfQueueEmpty();
            Logger.debug("Thumbnailerler", "Thumbnail created for " + job.cacheImageUrl);
        }
        Logger.debug("Thumbnailerler", "Thumbnailer stopped");
    }

    private void postEventIfQueueEmpty() {
        boolean empty;
        // The queue size is read under the lock, but the event is posted after the lock is
        // released.
        lock.lock();
        try {
            empty = jobQueue.size() == 0;
        } finally {
            lock.unlock();
        }
        if(empty){
            //为0的时候已经生成完成了缩略图
            SdkContext.getInstance().eventManager.postEvent(198657, (Object) null);
        }
    }
}
