/*
 * Click listener that closes the popup dialog it was built with and does nothing else; the
 * FruitActivity it holds is not touched in onClick.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class FruitDismissClick implements android.view.View.OnClickListener {
	
	final FruitActivity activity;
	private final PopupDialog dialog;
	
	FruitDismissClick(FruitActivity activity, PopupDialog dlg) {
		super();
		this.activity = activity;
		this.dialog = dlg;
	}
	
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
