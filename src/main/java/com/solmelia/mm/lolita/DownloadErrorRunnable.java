/*
 * Runs on the download thread's handler after a download or unzip failure and shows a toast with
 * the thread's errorMessage, or the generic failure string when no message was set.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.ToastUtil;

final class DownloadErrorRunnable implements Runnable {
	final GameDownloadThread thread;

	DownloadErrorRunnable(GameDownloadThread downloadThread) {
		this.thread = downloadThread;
	}

	public final void run() {
		if (this.thread.errorMessage != null) {
			ToastUtil.makeToast(this.thread.activity.getApplicationContext(),
					this.thread.errorMessage)
					.show();
		} else {
			ToastUtil.makeToast(this.thread.activity.getApplicationContext(),
					this.thread.activity.getResources()
							.getString(R.string.failure)).show();
		}
	}
}
