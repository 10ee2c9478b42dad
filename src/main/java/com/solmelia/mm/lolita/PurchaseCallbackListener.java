/*
 * Billing SDK callback that turns each finished order, init and query into result text sent to the
 * DressUpHandler as messages 10001, 10000 and 10002. For successful orders it maps the returned
 * pay code to a diamond amount, adds it to the stored balance, saves, refreshes the activity's
 * balance and clears the purchase cache. Unsubscribe sends no message; it only prints its result
 * and dismisses the progress dialog.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solmelia.mm.lolita.util.CoinStore;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class PurchaseCallbackListener implements OnPurchaseListener {

	private final String tag = "IAPListener";
	/**
	 * Holds the last pay code read from a successful billing result; each 102 or 104 callback that
	 * carries a map overwrites it.
	 */
	String paycode = null;
	/**
	 * The constructor casts its Context argument to DressUpActivity, so passing any other Context
	 * fails with ClassCastException at construction.
	 */
	private DressUpActivity context;
	private DressUpHandler handler;
	final DressUpActivity activity;

	public PurchaseCallbackListener(DressUpActivity activity, Context context, DressUpHandler handler)
	{
		this.activity = activity;
		this.context = (DressUpActivity) context;
		this.handler = handler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onBillingFinish(int statusCode, HashMap arg1) {

		Log.d(tag, "billing finish, status code = " + statusCode);
		String result = "订购结果：";
		
		// The message is obtained before the switch so both branches share it and only its text
		// differs.
		Message message = handler.obtainMessage(10001); 
		
		switch (statusCode) {
		// Status codes 102 and 104 are both handled as success; every other code is reported with
		// the SDK's reason text.
		case 102:
		case 104:
		{    
			Log.d(tag, "code:" + statusCode);
			Log.d(tag, "arg1:" + arg1);
			int currentDiamondCount;
			if (null != arg1) {			
				// Each known pay code grants a fixed amount: endings 1001 to 1005 add 60, 120,
				// 180, 250 and 300 diamonds. For example, a balance of 40 with code ending 1003
				// becomes 220. Unknown or blank codes grant nothing but are still reported as a
				// success.
				paycode = (String) arg1.get("Paycode");
				if ((null != paycode) && (paycode.trim().length() != 0)) {
					if (paycode.equals("30000511201001")) {
						Log.d(tag, "paycode:" + paycode);
						currentDiamondCount = CoinStore.balance.getDiamonds();
						CoinStore.balance.setDiamonds(currentDiamondCount + 60);
						// Each branch saves the new balance through the application context before
						// the activity redraws it.
						CoinStore.save(context.getApplicationContext());
						activity.refreshBalance();
						DressUpActivity.purchase.clearCache(activity);
					}
					else if (paycode.equals("30000511201002")) {
						currentDiamondCount = CoinStore.balance.getDiamonds();
						CoinStore.balance.setDiamonds(currentDiamondCount + 120);
						CoinStore.save(context.getApplicationContext());
						activity.refreshBalance();
						DressUpActivity.purchase.clearCache(activity);
					}
					else if (paycode.equals("30000511201003")) {
						currentDiamondCount = CoinStore.balance.getDiamonds();
						CoinStore.balance.setDiamonds(currentDiamondCount + 180);
						CoinStore.save(context.getApplicationContext());
						activity.refreshBalance();
						DressUpActivity.purchase.clearCache(activity);
					}
					else if (paycode.equals("30000511201004")) {
						currentDiamondCount = CoinStore.balance.getDiamonds();
						CoinStore.balance.setDiamonds(currentDiamondCount + 250);
						CoinStore.save(context.getApplicationContext());
						activity.refreshBalance();
						DressUpActivity.purchase.clearCache(activity);
					}
					else if (paycode.equals("30000511201005")) {
						currentDiamondCount = CoinStore.balance.getDiamonds();
						CoinStore.balance.setDiamonds(currentDiamondCount + 300);
						CoinStore.save(context.getApplicationContext());
						activity.refreshBalance();
						DressUpActivity.purchase.clearCache(activity);
					}
				}
			}
			result += "订购成功。";
			break;
		}
		default:
			result += Purchase.getReason(statusCode);
			// Failures also clear the purchase cache, so a success without a recognised pay code
			// is the only result that leaves it untouched.
			DressUpActivity.purchase.clearCache(activity);
			break;	
		}			
		
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onInitFinish(int statusCode) {
		Log.d(tag, "Init finish, status code = " + statusCode);
		String result = "初始化结果：";
		result += Purchase.getReason(statusCode);
		// Init results go out as message 10000, with the SDK's reason text added to the prefix.
		Message message = handler.obtainMessage(10000);
		message.obj = result;
		message.sendToTarget();
	}		


	@Override
	@SuppressWarnings("rawtypes")
	public void onQueryFinish(int statusCode, HashMap arg1) {
		Log.d(tag, "license finish, status code = " + statusCode);
		String result = "查询成功,该商品已购买";
		
		Message message = handler.obtainMessage(10002);
		
		switch (statusCode) {
		// Status 101 keeps the already-purchased text and appends LeftDay and OrderId only when
		// present and not blank; any other status replaces the text with the reason string.
		case 101:
			String leftday = (String) arg1.get("LeftDay");
			if ((null != leftday) && (leftday.trim().length() != 0)) {
				result += ("," + "剩余时间" + " ： " + leftday);
			}
			String orderId = (String) arg1.get("OrderId");
			if ((null != orderId) && (orderId.trim().length() != 0)) {
				result += ("," + "OrderID " + " ： " + orderId);
			}
			break;
		default:
			result = "查询结果：";
			result += Purchase.getReason(statusCode);
			break;
		}
		
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onUnsubscribeFinish(int statusCode) {
		
		StringBuilder result = new StringBuilder();
		result.append("退订结果：").append(Purchase.getReason(statusCode));
		System.out.println(result);
		
		// Dismissing the progress dialog is the only effect on the activity; the result text is
		// printed, not sent to the handler.
		context.dismissProgressDialog();
	
	}

}
