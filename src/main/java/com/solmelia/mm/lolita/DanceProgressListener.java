/*
 * Bridges download progress to the dance screen: percentages go to the progress dialog only while
 * it is showing, and isDownloading reports the activity flag that the Back-key handler clears when
 * a download is aborted.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.DownloadProgressListener;

final class DanceProgressListener implements DownloadProgressListener {
    final private DanceActivity activity;

    DanceProgressListener(final DanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int percentage) {
        // 进度框可能已经关闭或不存在
        if(activity.progressDialog!= null && activity.progressDialog.isShowing())
        activity.progressDialog.setProgress(percentage);
    }

    @Override
    public boolean isDownloading() {
        return activity.downloading;
    }
}
