/*
 * Click handler for a download confirmation popup: it passes the stored item id, name, path, type,
 * progress listener and tag to the activity's downloadResource, then closes the popup.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.view.PopupDialog;

final class DownloadConfirmListener implements View.OnClickListener {

	private final int itemId;
	private final String itemName;
	private final String itemPath;
	private final int itemType;
	private final DownloadProgressListener loader;
	private final String tag;
	private final PopupDialog dialog;
	final DressUpActivity activity;

	DownloadConfirmListener(DressUpActivity activity, int itemId, String itemName,
			String itemPath, int itemType, DownloadProgressListener loader, String tag, PopupDialog dialog) {
		super();
		this.activity = activity;
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemPath = itemPath;
		this.itemType = itemType;
		this.loader = loader;
		this.tag = tag;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The last argument is always false from this listener, and the popup is dismissed only
		// after downloadResource returns.
		activity.downloadResource(itemId, itemName, itemPath, itemType, loader, tag, false);
		dialog.dismiss();
	}

}
