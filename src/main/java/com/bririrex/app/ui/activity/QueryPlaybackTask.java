package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkContext;

/**
 * Asks the camera of the live view for its recordings on the timeline; the playback manager keeps
 * the list and tells its listeners (the live controller) when it changes.
 */
class QueryPlaybackTask extends AsyncTask<Object, Object, Object> {

    final LivePlayerActivity activity;

    QueryPlaybackTask(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        SdkContext.getInstance().playbackManager.queryPlaybackList(activity.device);
        return null;
    }
}
