/*
 * Handles the tap for the 180-diamond product. A SIM operator code of 46003 or 46005 sets
 * selectedCoins to 180, calls MainActivity1.showPayPrompt with productCode18 and stores
 * productCode18 as currentPayCode. Every other non-null code orders paycode 30000511201003 through
 * MainActivity1.purchaseSdk with payManager as listener. Both paths then close a showing dialog
 * and call onDialogDismissed.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class OrderThreeClickListener
  implements View.OnClickListener
{
  OrderThreeClickListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
  }

  public final void onClick(View v)
  {
    // A null operator code leaves the click with no effect.
    String operator = ((TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    if (operator != null){
    	// This branch and the final else issue the same order.
    	if ((operator.equals("46000")) || (operator.equals("46002")) || (operator.equals("46007")) || (operator.equals("46001")) || (operator.equals("46010"))){
            MainActivity1.purchaseSdk.order(this.activity, "30000511201003", this.activity.payManager);
              if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
              {
                this.activity.dialog.dismiss();
                MainActivity1.onDialogDismissed(this.activity);
              }
    	}
    	// Telecom SIMs use a separate payment flow
    	else if ((operator.equals("46003")) || (operator.equals("46005"))) {
            // PayResultHandler3 adds this value to the diamonds on a 9000 result. For example, 20
            // diamonds become 200, and the prompt label here reads "180" plus the diamond string.
            this.activity.selectedCoins = 180;
            MainActivity1.showPayPrompt(activity, this.activity.productCode18, this.activity.selectedCoins + this.activity.getString(R.string.diamond), "18");
            // The pay code is stored after the prompt call, matching the product the prompt was
            // opened for.
            activity.currentPayCode = this.activity.productCode18;
              // The dialog is dismissed only when it exists and is showing, so onDialogDismissed
              // is not called for an already closed one.
              if ((this.activity.dialog != null) && (this.activity.dialog.isShowing())){
                this.activity.dialog.dismiss();
                MainActivity1.onDialogDismissed(this.activity);
              }
           }
    	else {
            MainActivity1.purchaseSdk.order(this.activity, "30000511201003", this.activity.payManager);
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
