/*
 * Click listener for one item in a FruitActivity popup list: it passes its fixed index to
 * FruitActivity.selectItem and then closes the popup it was built with.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class FruitDialogItemClick implements android.view.View.OnClickListener {
	
	final FruitActivity activity;
	private final int index;
	private final PopupDialog dialog;
	
	FruitDialogItemClick(FruitActivity activity, int index, PopupDialog dlg) {
		super();
		this.activity = activity;
		this.index = index;
		this.dialog = dlg;
	}
	
	public final void onClick(View v) {

		// The index is fixed when the listener is created, so each list item needs its own
		// instance.
		FruitActivity.selectItem(activity, index);
		this.dialog.dismiss();
		
	}
}
