/*
 * Click handler that only dismisses the popup dialog it was built with; the stored activity
 * reference is not used in onClick.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class BaseDialogDismissListener implements View.OnClickListener {

	private final PopupDialog dialog;
	final BaseActivity activity;

	BaseDialogDismissListener(BaseActivity activity, PopupDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
