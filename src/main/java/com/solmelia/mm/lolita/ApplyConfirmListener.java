/*
 * Click handler for a confirmation popup that passes the item details it was built with to the
 * dress-up activity to apply, then closes the popup. Every field is fixed at construction, so one
 * instance serves one item and one dialog.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.view.PopupDialog;

final class ApplyConfirmListener implements View.OnClickListener {

	private final String itemName;
	private final String itemPath;
	private final int itemType;
	private final DownloadProgressListener loader;
	private final String outfitText;
	private final boolean cancelable;
	private final PopupDialog dialog;
	final DressUpActivity activity;

	ApplyConfirmListener(DressUpActivity activity, String itemName, String itemPath,
			int itemType, DownloadProgressListener loader, String outfitText,
			boolean cancelable, PopupDialog dialog) {
		super();
		this.activity = activity;
		this.itemName = itemName;
		this.itemPath = itemPath;
		this.itemType = itemType;
		this.loader = loader;
		this.outfitText = outfitText;
		this.cancelable = cancelable;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Applying runs before dismissal, so the activity acts while the popup is still on screen.
		// If applyDressUp throws, the dismiss call is never reached.
		activity.applyDressUp(itemName, itemPath, itemType, loader, outfitText, cancelable);
		dialog.dismiss();
	}

}
