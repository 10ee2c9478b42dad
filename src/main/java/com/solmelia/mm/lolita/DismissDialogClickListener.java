/*
 * Click handler whose only effect is dismissing the PopupDialog it was built with; no activity
 * method is called, so closing the dialog this way begins no download.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class DismissDialogClickListener implements View.OnClickListener {
	private final DanceActivity activity;

	private final PopupDialog dialog;

	DismissDialogClickListener(DanceActivity activity, final PopupDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.dismiss();
	}
	}
