package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class OrderTwoClickListener
  implements View.OnClickListener
{
  OrderTwoClickListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
  }

  public final void onClick(View paramView)
  {
    String str = ((TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    if (str != null){
    	if ((str.equals("46000")) || (str.equals("46002")) || (str.equals("46007")) || (str.equals("46001")) || (str.equals("46010"))){
            MainActivity1.purchaseSdk.order(this.activity, "30000511201002", this.activity.payManager);
              if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
              {
                this.activity.dialog.dismiss();
                MainActivity1.onDialogDismissed(this.activity);
              }
    	}
    // Telecom SIMs use a separate payment flow
    else if ((str.equals("46003")) || (str.equals("46005"))) {
        this.activity.selectedCoins = 120;
        MainActivity1.showPayPrompt(activity, this.activity.productCode12, this.activity.selectedCoins + this.activity.getString(R.string.diamond), "12");
        activity.currentPayCode = this.activity.productCode12;
          if ((this.activity.dialog != null) && (this.activity.dialog.isShowing())){
            this.activity.dialog.dismiss();
            MainActivity1.onDialogDismissed(this.activity);
             }
    }
    else {
            MainActivity1.purchaseSdk.order(this.activity, "30000511201002", this.activity.payManager);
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
