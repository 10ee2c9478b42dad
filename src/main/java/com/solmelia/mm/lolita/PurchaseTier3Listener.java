/*
 * Click handler for the third diamond tier: the SIM operator code chooses between the billing SDK
 * with pay code ending 1003 (first list and unlisted codes) and startPayment with selectedPrice
 * 180 (second list). After starting either, it closes an open cart dialog and notifies the
 * activity.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class PurchaseTier3Listener implements View.OnClickListener {

	final FruitActivity activity;

	PurchaseTier3Listener(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		// A null operator ends the click without ordering or closing anything.
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007") || operator.equals("46001")
					|| operator.equals("46010")) {
				FruitActivity.purchase.order(activity, "30000511201003", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// Setting 180 first matters because the payment result handler credits
				// selectedPrice; the label reads 180 plus the diamond string, with "18" as the
				// third argument.
				activity.selectedPrice = 180;
				activity.startPayment(activity.productIdFor180,
						activity.selectedPrice + activity.getString(R.string.diamond),
						"18");
				// productId is set after the payment call, to the same 180-tier id.
				activity.productId = activity.productIdFor180;
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else {
				FruitActivity.purchase.order(activity, "30000511201003", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}
		}
	}

}
