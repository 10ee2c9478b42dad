/*
 * Click handler for the second purchase option, built like the first but with the second product
 * code. The first operator group and any code in neither group order through
 * DressUpActivity.purchase. The second group sets selectedPrice to 120 and shows a confirmation
 * tied to iap12Button. Every path then dismisses a showing payDialog and calls
 * onPayDialogDismissed. A null operator code leaves everything unchanged.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class PurchaseOrder2Listener
    implements android.view.View.OnClickListener
{

    PurchaseOrder2Listener(DressUpActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        TelephonyManager iPhoneManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is MCC plus MNC, and the groups below are compared by exact string
        // equality.
        String operator = iPhoneManager.getSimOperator();
        if(operator != null)
            if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46001") || operator.equals("46010"))
            {
                DressUpActivity.purchase.order(activity, "30000511201002", activity.paymentCallback);
                if(activity.payDialog != null && activity.payDialog.isShowing())
                {
                    activity.payDialog.dismiss();
                    DressUpActivity.onPayDialogDismissed(activity);
                }
            } else
            if(operator.equals("46003") || operator.equals("46005"))
            {
                // Example: 120 and the diamond word make the label, and "12" is passed as the last
                // argument.
                activity.selectedPrice = 120;
                DressUpActivity.showPurchaseConfirm(activity, activity.iap12Button, activity.selectedPrice + activity.getString(R.string.diamond), "12");
                // iap12Button is stored as the selected button only on this path; the ordering
                // paths leave selectedButton as it was.
                activity.selectedButton = activity.iap12Button;
                if(activity.payDialog != null && activity.payDialog.isShowing())
                {
                    activity.payDialog.dismiss();
                    DressUpActivity.onPayDialogDismissed(activity);
                }
            } else
            {
                DressUpActivity.purchase.order(activity, "30000511201002", activity.paymentCallback);
                if(activity.payDialog != null && activity.payDialog.isShowing())
                {
                    activity.payDialog.dismiss();
                    DressUpActivity.onPayDialogDismissed(activity);
                }
            }
    }

    private final DressUpActivity activity;
}
