/*
 * Click handler for a popup dialog. It captures every argument of a pending download when it is
 * built. On click it passes them unchanged to the activity's downloadResource with the last flag
 * set to true, then dismisses the dialog. The values are final fields, so the click always uses
 * the state at the moment the listener was created, not any later change in the activity.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.view.PopupDialog;

final class DressUpDialogClickListener
    implements android.view.View.OnClickListener
{

    DressUpDialogClickListener(DressUpActivity activity, int amount, String orderId, String msg, int iconResId, DownloadProgressListener listener, String purchaseItemType, PopupDialog dialog)
    {
        this.activity = activity;
        this.amount = amount;
        this.orderId = orderId;
        this.msg = msg;
        this.iconResId = iconResId;
        this.listener = listener;
        this.purchaseItemType = purchaseItemType;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        // The download call comes before dismiss, so the dialog is still showing while
        // downloadResource runs.
        activity.downloadResource(amount, orderId, msg, iconResId, listener, purchaseItemType, true);
        dialog.dismiss();
    }

    private final DressUpActivity activity;
    private final int amount;
    private final String orderId;
    private final String msg;
    private final int iconResId;
    private final DownloadProgressListener listener;
    private final String purchaseItemType;
    private final PopupDialog dialog;
}
