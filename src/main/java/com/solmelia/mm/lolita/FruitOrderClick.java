/*
 * Handles the order button in FruitActivity's shopping cart and picks a billing path from the SIM
 * operator code. For the codes in the first list, and for any code in neither list, it orders one
 * fixed paycode through the shared purchase object, with purchaseHelper receiving the result. For
 * the two codes in the second list it only shows a toast asking the user to choose another payment
 * method.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

final class FruitOrderClick implements android.view.View.OnClickListener {

	final FruitActivity activity;
	
	FruitOrderClick(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String currentOperator = tm.getSimOperator();
		// If the operator value is null, the click does nothing at all.
		if(currentOperator !=null){
			if(currentOperator.equals("46000")||currentOperator.equals("46002")||currentOperator.equals("46007")||currentOperator.equals("46001")||currentOperator.equals("46010")){
				FruitActivity.purchase.order(activity, "30000511201005", activity.purchaseHelper);
				// onShoppingCartDismissed runs only when this click has just closed a cart dialog
				// that was showing.
				if (activity.shoppingCartDialog != null && activity.shoppingCartDialog.isShowing()){ //商品选择对话框
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}else if(currentOperator.equals("46003")||currentOperator.equals("46005")){
				Toast.makeText(activity, "尊敬的用户你好，由于目前电信不支持30元计费，请您选择以上支付方式，感谢您的支持！", Toast.LENGTH_LONG).show();
			}else{
				FruitActivity.purchase.order(activity, "30000511201005", activity.purchaseHelper);
				if (activity.shoppingCartDialog != null && activity.shoppingCartDialog.isShowing()){ //商品选择对话框
					activity.shoppingCartDialog.dismiss();
					activity.onShoppingCartDismissed();
				}
			}
		}	
			
	}
	
}
