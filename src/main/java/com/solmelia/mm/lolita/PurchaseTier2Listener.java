/*
 * Click handler for the second diamond tier: the SIM operator code picks the route. Codes in the
 * first list and unlisted codes order pay code ending 1002 through the billing SDK. The second
 * list calls startPayment with selectedPrice set to 120. Each route then closes the cart dialog if
 * it is showing.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class PurchaseTier2Listener implements View.OnClickListener {

	final FruitActivity activity;

	PurchaseTier2Listener(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		// No route runs when the operator string is null, leaving the cart open.
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007") || operator.equals("46001")
					|| operator.equals("46010")) {
				FruitActivity.purchase.order(activity,"30000511201002",activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// The price is stored before payment starts so PayResultHandler2 can add 120
				// diamonds on status 9000; "12" is passed as the third argument.
				activity.selectedPrice = 120;
				activity.startPayment(activity.productIdFor120,
						activity.selectedPrice + activity.getString(R.string.diamond),
						"12");
				// productId is recorded after startPayment returns, set to the same 120-tier id
				// that was passed in.
				activity.productId = activity.productIdFor120;
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else {
				FruitActivity.purchase.order(activity,"30000511201002",activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}
		}
	}

}
