/*
 * Connects download progress to the dress-up activity: each progress value goes to the activity's
 * progressDialog, and isDownloading reports the activity's downloading flag.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.DownloadProgressListener;

final class DressUpProgressListener
    implements DownloadProgressListener
{

    DressUpProgressListener(DressUpActivity activity)
    {
        this.activity = activity;
    }

    public final void onProgress(int progress)
    {
        // The null and isShowing checks let progress arrive before the dialog exists or after it
        // has closed, with the value simply dropped.
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.setProgress(progress);
    }

    public final boolean isDownloading()
    {
        return activity.downloading;
    }

    private final DressUpActivity activity;
}
