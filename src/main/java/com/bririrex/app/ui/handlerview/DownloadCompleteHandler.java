/*
 * Moves a finished video into the view's downloaded list and switches its cell to the downloaded
 * look. Videos are matched by fileName: the first match is removed from localList and then from
 * unlockedList. The item is added to downloadedList unless callContainsVideo already finds it
 * there.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.cache.entity.VideoItem;

class DownloadCompleteHandler implements ViewHolderAction {

    final VideoDownLockView videoView;

    DownloadCompleteHandler(VideoDownLockView view) {
        videoView = view;
    }

    @Override
    public void apply(DownloadViewHolder vh) {
        // 把这个item加入已下载列表
        VideoItem found = null;
        // Matching uses fileName equality, not object identity, because the lists may hold
        // different VideoItem instances for the same file.
        for (VideoItem video : videoView.localList) {
            if (video.fileName.equals(vh.item.fileName)) {
                found = video;
                break;
            }
        }
        videoView.localList.remove(found);
        for (VideoItem video : videoView.unlockedList) {
            if (video.fileName.equals(vh.item.fileName)) {
                found = video;
                break;
            }
        }
        videoView.unlockedList.remove(found);
        if (!VideoDownLockView.callContainsVideo(videoView, videoView.downloadedList, vh.item))
            videoView.downloadedList.add(vh.item);

        // INVISIBLE keeps the sync button's layout space, while the progress view is removed from
        // layout with GONE.
        vh.syncButton.setVisibility(View.INVISIBLE);
        vh.progressView.setVisibility(View.GONE);
        vh.downloadedIcon.setVisibility(View.VISIBLE);
    }
}
