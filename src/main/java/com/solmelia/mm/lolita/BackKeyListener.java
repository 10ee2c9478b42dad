/*
 * Dialog key listener for the back key: it closes the activity's progress dialog if shown, cancels
 * the download task and clears the downloading flag that ResourceDownloadThread polls.
 */
package com.solmelia.mm.lolita;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final DressUpActivity activity;

	BackKeyListener(DressUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.downloadTask.cancel(true);
				activity.downloading = false;
		}
		// Returning false leaves every key unconsumed, so the dialog's own back handling still
		// runs after this cleanup.
		return false;
	}

}
