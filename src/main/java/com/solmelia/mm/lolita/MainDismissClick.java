/*
 * Click listener for MainActivity popups that closes the dialog it was built with and does nothing
 * else.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class MainDismissClick implements android.view.View.OnClickListener {

	final MainActivity activity;
	private final PopupDialog dialog;
	
	MainDismissClick(MainActivity activity, PopupDialog dlg) {
		super();
		this.activity = activity;
		this.dialog = dlg;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
