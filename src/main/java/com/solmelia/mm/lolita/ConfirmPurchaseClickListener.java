/*
 * Click handler for the confirming button of a purchase dialog: it passes every stored argument
 * unchanged to beginDownload with the final flag set to true, then dismisses the dialog it was
 * built with.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.view.PopupDialog;

final class ConfirmPurchaseClickListener implements View.OnClickListener {
	private final DanceActivity activity;
	private final int amount;
	private final String title;
	private final String message;
	private final int iconRes;
	private final DownloadProgressListener callback;
	private final String orderId;
	private final PopupDialog dialog;

	ConfirmPurchaseClickListener(final DanceActivity activity,
			final int amount, final String title, final String message,
			final int iconRes, final DownloadProgressListener callback,
			final String orderId, final PopupDialog dialog) {
		this.activity = activity;
		this.amount = amount;
		this.title = title;
		this.message = message;
		this.iconRes = iconRes;
		this.callback = callback;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		// The only difference from the declining handler is the true last argument; the download
		// is begun before the dialog is dismissed.
		activity.beginDownload(amount, title, message, iconRes,
				callback, orderId, true);
		dialog.dismiss();
	}
}
