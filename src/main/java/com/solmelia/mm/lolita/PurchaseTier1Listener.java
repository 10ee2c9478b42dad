/*
 * Click handler for the first diamond tier in FruitActivity's shopping cart: it picks a payment
 * route from the SIM operator code, starts the order and closes the cart if it is open. Codes in
 * the first list and unlisted codes both order pay code ending 1001 through the billing SDK. The
 * two codes in the second list go through startPayment, with 60 stored in selectedPrice, which
 * PayResultHandler2 credits on success.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

final class PurchaseTier1Listener implements View.OnClickListener {

	final FruitActivity activity;

	PurchaseTier1Listener(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.d("xx", "order执行");
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		// A null operator string does nothing: no order starts and the cart stays open.
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007") || operator.equals("46001")
					|| operator.equals("46010")) {
				FruitActivity.purchase.order(activity, "30000511201001", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					// onShoppingCartDismissed is called only when this code closes the dialog
					// itself, not when the cart was already hidden.
					activity.onShoppingCartDismissed();
				}
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// selectedPrice must be set before startPayment because the result handler adds it
				// to the balance; the label becomes 60 followed by the diamond string, and "6" is
				// the third argument.
				activity.selectedPrice = 60;
				activity.startPayment(activity.productIdFor60,
						activity.selectedPrice + activity.getString(R.string.diamond),
						"6");
				activity.productId = activity.productIdFor60;
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else {
				FruitActivity.purchase.order(activity, "30000511201001", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}
		}
	}

}
