/*
 * Lets the Back key abort a download from a dialog: it closes the progress dialog if showing,
 * cancels the download task and clears the shared downloading flag.
 */
package com.solmelia.mm.lolita;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyCancelListener implements DialogInterface.OnKeyListener {
	private final DanceActivity activity;

	BackKeyCancelListener(final DanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.downloadTask.cancel(true);//取消下载任务
			activity.downloading = false;
			break;
		}
		// Returning false leaves the key unconsumed, so the dialog's own Back handling still runs
		// afterwards.
		return false;
	}
	}
