/*
 * Click handler for the fourth diamond tier: codes in the first list and unlisted codes order pay
 * code ending 1004 through the billing SDK and close an open cart dialog. The two codes in the
 * second list get a long toast asking the user to choose another tier; no payment starts, and the
 * cart stays open.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

final class PurchaseTier4Listener implements View.OnClickListener {

	final FruitActivity activity;

	PurchaseTier4Listener(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		// When the operator string is null, neither the order nor the toast happens.
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007") || operator.equals("46001")
					|| operator.equals("46010")) {
				FruitActivity.purchase.order(activity, "30000511201004", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			} else if (operator.equals("46003") || operator.equals("46005")) {
				// Unlike tiers 1 to 3, this branch sets no selectedPrice and calls no
				// startPayment, so nothing is credited through PayResultHandler2.
				Toast.makeText(activity, "尊敬的用户你好，由于目前电信不支持25元计费，请您选择以上支付方式，感谢您的支持！", Toast.LENGTH_LONG)
						.show();
			} else {
				FruitActivity.purchase.order(activity, "30000511201004", activity.purchaseHelper);
				if (null != activity.shoppingCartDialog
						&& activity.shoppingCartDialog.isShowing()) {
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}
		}
	}

}
