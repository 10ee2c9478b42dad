/*
 * Handles the tap that orders paycode 30000511201005. It reads the SIM operator code. For 46003 or
 * 46005 it only shows a long toast and orders nothing. For any other non-null code it calls
 * MainActivity1.purchaseSdk.order with the activity's payManager as listener, then closes the open
 * dialog.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

final class OrderFiveClickListener
  implements View.OnClickListener
{
  OrderFiveClickListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
  }

  public final void onClick(View v)
  {
    // A null operator code makes this click do nothing at all.
    String operator = ((TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    if (operator != null){
    	// This branch and the final else run the same steps; only 46003 and 46005 take a different
    	// path.
    	if ((operator.equals("46000")) || (operator.equals("46002")) || (operator.equals("46007")) || (operator.equals("46001")) || (operator.equals("46010"))){
            MainActivity1.purchaseSdk.order(this.activity, "30000511201005", this.activity.payManager);
              // The dialog closes only after the order request is issued, and onDialogDismissed
              // tells the activity it closed.
              if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
              {
                this.activity.dialog.dismiss();
                MainActivity1.onDialogDismissed(this.activity);
              }
    	}
    	// Telecom SIMs cannot be charged this amount
    	else if ((operator.equals("46003")) || (operator.equals("46005"))) {
            // No dismissal here, so the dialog stays open for another choice.
            Toast.makeText(this.activity, "尊敬的用户你好，由于目前电信不支持30元计费，请您选择以上支付方式，感谢您的支持！", Toast.LENGTH_LONG).show();
           
    	}
    	else {
            MainActivity1.purchaseSdk.order(this.activity, "30000511201005", this.activity.payManager);
              if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
              {
                this.activity.dialog.dismiss();
                MainActivity1.onDialogDismissed(this.activity);
              }
    	}
    }
  }

private final MainActivity1 activity;
}
