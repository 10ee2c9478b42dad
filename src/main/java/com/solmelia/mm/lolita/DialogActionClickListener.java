/*
 * Click handler that forwards the stored title, message, icon, progress callback, order id and
 * cancelable flag to requestDownload, then dismisses its dialog.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.view.PopupDialog;

final class DialogActionClickListener implements View.OnClickListener {
	private final DanceActivity activity;
	
	private final String title;
	private final String message;
	private final int iconRes;
	private final DownloadProgressListener callback;
	private final String orderId;
	/**
	 * Passed through to requestDownload as is; nothing in this handler branches on it.
	 */
	private final boolean cancelable;
	private final PopupDialog dialog;

	DialogActionClickListener(DanceActivity activity, final String title, final String message,
			final int iconRes, final DownloadProgressListener callback,
			final String orderId, final boolean cancelable,
			final PopupDialog dialog) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.iconRes = iconRes;
		this.callback = callback;
		this.orderId = orderId;
		this.cancelable = cancelable;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		// Unlike the two purchase handlers no amount is carried; the request is issued before the
		// dialog is dismissed.
		activity.requestDownload(title, message, iconRes, callback,orderId,  cancelable);
		dialog.dismiss();
	}
	}
