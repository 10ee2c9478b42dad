/*
 * Click handler for the fifth purchase option, with the fifth product code. The first operator
 * group, and codes in neither group, place the order through DressUpActivity.purchase and then
 * close a showing payDialog via onPayDialogDismissed. The second group sees only a long fixed
 * toast; nothing is ordered, nothing is priced and the dialog remains open. A null operator code
 * has no effect.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

final class PurchaseOrder5Listener
    implements android.view.View.OnClickListener
{

    PurchaseOrder5Listener(DressUpActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        TelephonyManager iPhoneManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The branch is chosen by exact equality with the SIM's MCC+MNC string.
        String operator = iPhoneManager.getSimOperator();
        if(operator != null)
            if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007") || operator.equals("46001") || operator.equals("46010"))
            {
                DressUpActivity.purchase.order(activity, "30000511201005", activity.paymentCallback);
                if(activity.payDialog != null && activity.payDialog.isShowing())
                {
                    activity.payDialog.dismiss();
                    DressUpActivity.onPayDialogDismissed(activity);
                }
            } else
            if(operator.equals("46003") || operator.equals("46005"))
                Toast.makeText(activity, "\u5C0A\u656C\u7684\u7528\u6237\u4F60\u597D\uFF0C\u7531\u4E8E\u76EE\u524D\u7535\u4FE1\u4E0D\u652F\u630130\u5143\u8BA1\u8D39\uFF0C\u8BF7\u60A8\u9009\u62E9\u4EE5\u4E0A\u652F\u4ED8\u65B9\u5F0F\uFF0C\u611F\u8C22\u60A8\u7684\u652F\u6301\uFF01", Toast.LENGTH_LONG).show();
            else
            {
                DressUpActivity.purchase.order(activity, "30000511201005", activity.paymentCallback);
                if(activity.payDialog != null && activity.payDialog.isShowing())
                {
                    activity.payDialog.dismiss();
                    DressUpActivity.onPayDialogDismissed(activity);
                }
            }
    }

    private final DressUpActivity activity;
}
