/*
 * Handles the 180-diamond order button in MainActivity and picks a billing path from the SIM
 * operator code. For the first list, and for any code in neither list, it orders a fixed paycode
 * through the shared purchase object, with paymentHelper as the listener. The two codes in the
 * second list start a diamond order through MainActivity.startDiamondOrder instead. Every path
 * then closes the shopping cart dialog if it is showing.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class Order180Click implements android.view.View.OnClickListener {

	final MainActivity activity;
	
	Order180Click(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	
		String currentOperator = tm.getSimOperator();
		if(currentOperator !=null){
			if(currentOperator.equals("46000")||currentOperator.equals("46002")||currentOperator.equals("46007")||currentOperator.equals("46001")||currentOperator.equals("46010")){
				MainActivity.purchase.order(activity, "30000511201003", activity.paymentHelper);
				// onOrderDismissed runs only when this click has just closed a cart dialog that
				// was showing.
				if (activity.shoppingCartDialog != null && activity.shoppingCartDialog.isShowing()) { // 这里在拉框
					activity.shoppingCartDialog.dismiss();
					MainActivity.onOrderDismissed(activity);
				}
			}else if(currentOperator.equals("46003")||currentOperator.equals("46005")){
				// selectedPrice must be set before the order starts, because PaymentResultHandler
				// adds it to the diamonds on a 9000 status, giving +180 here.
				activity.selectedPrice = 180;
				// The label is the number followed by the diamond string resource, for example 180
				// plus that text.
				MainActivity.startDiamondOrder(activity,
						activity.code180,
						activity.selectedPrice + activity.getString(R.string.diamond), "18");
				// Records code180 as the product of the order just started, the same code passed
				// to startDiamondOrder.
				activity.currentProductCode = activity.code180;
				if (activity.shoppingCartDialog != null && activity.shoppingCartDialog.isShowing()) { // 这里在拉框
					activity.shoppingCartDialog.dismiss();
					MainActivity.onOrderDismissed(activity);
				}
			}else{
				MainActivity.purchase.order(activity, "30000511201003", activity.paymentHelper);
				if (activity.shoppingCartDialog != null && activity.shoppingCartDialog.isShowing()) { // 这里在拉框
					activity.shoppingCartDialog.dismiss();
					MainActivity.onOrderDismissed(activity);
				}
			} 
		}	
	}
	
}
