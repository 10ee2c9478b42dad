/*
 * Receives callbacks from the mm.purchasesdk billing library and turns each outcome into a text
 * Message for the DanceHandler: what 10000 for init, 10001 for billing and 10002 for queries. On a
 * successful billing, the returned pay code selects a diamond amount that is added to
 * CoinStore.balance, saved, shown through updateBalance, and followed by clearing the purchase
 * cache. Unsubscribe results are only printed, after which the host's progress dialog is
 * dismissed.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solmelia.mm.lolita.util.CoinStore;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class PurchaseListener implements OnPurchaseListener {
	final DanceActivity activity;

	/**
	 * context must be a DanceActivity, because it is cast to one and kept as hostContext, whose
	 * application context is used for saving; the cast throws ClassCastException otherwise.
	 */
	public PurchaseListener(DanceActivity danceActivity, Context context,
			DanceHandler danceHandler) {
		activity = danceActivity;
		logTag = "IAPListener";
		payCode = null;
		hostContext = (DanceActivity) context;
		handler = danceHandler;
	}

	private DanceHandler handler;
	private DanceActivity hostContext;
	private final String logTag;
	/**
	 * Last pay code read from a billing result; it stays set after the callback returns.
	 */
	String payCode;

	/**
	 * The apply and download hooks of OnPurchaseListener need no work here and are left empty.
	 */
	public final void onAfterApply() {
	}

	public final void onAfterDownload() {
	}

	public final void onBeforeApply() {
	}

	public final void onBeforeDownload() {
	}

	/**
	 * Status 102 or 104 counts as success; any other status is reported with Purchase.getReason
	 * and the purchase cache is cleared.
	 */
	public final void onBillingFinish(int statusCode, HashMap resultHashMap) {
		Log.d(logTag, "billing finish, status code = " + statusCode);
		String purchaseMessage;
		Message message = this.handler.obtainMessage(10001);
		if ((statusCode == 102) || (statusCode == 104)) {
			Log.d(logTag, "code:" + statusCode);
			Log.d(logTag, "arg1:" + resultHashMap);
			if (resultHashMap != null) {
				this.payCode = ((String) resultHashMap.get("Paycode"));
				// A missing or blank pay code, or one not listed below, credits nothing, yet the
				// success text is still sent.
				if ((this.payCode != null)
						&& (this.payCode.trim().length() != 0)) {
					// Each pay code credits a fixed amount of diamonds
					if (this.payCode.equals("30000511201001")) {
						Log.d(logTag, "paycode:" + this.payCode);
						// Example: the first code adds 60, so a balance of 40 becomes 100 before
						// it is saved and redisplayed.
						CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 60);
						CoinStore.save(hostContext.getApplicationContext());
						activity.updateBalance();
						DanceActivity.purchase.clearCache(activity);
					} else {
						if (this.payCode.equals("30000511201002")) {
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 120);
							CoinStore.save(hostContext.getApplicationContext());
							activity.updateBalance();
							DanceActivity.purchase.clearCache(activity);
						} else if (this.payCode.equals("30000511201003")) {
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 180);
							CoinStore.save(hostContext.getApplicationContext());
							activity.updateBalance();
							DanceActivity.purchase.clearCache(activity);
						} else if (this.payCode.equals("30000511201004")) {
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 250);
							CoinStore.save(hostContext.getApplicationContext());
							activity.updateBalance();
							DanceActivity.purchase.clearCache(activity);
						} else if (this.payCode.equals("30000511201005")) {
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 300);
							CoinStore.save(hostContext.getApplicationContext());
							activity.updateBalance();
							DanceActivity.purchase.clearCache(activity);
						}
					}
				}
			}
			purchaseMessage = "订购结果：订购成功。";
		} else {
			purchaseMessage = "订购结果：" + Purchase.getReason(statusCode);
			DanceActivity.purchase.clearCache(activity);
		}
		// The message is sent on both branches, so the handler gets exactly one what 10001 message
		// per billing result.
		message.obj = purchaseMessage;
		message.sendToTarget();
	}

	public final void onInitFinish(int statusCode) {
		Log.d(logTag, "Init finish, status code = " + statusCode);
		Message message = handler.obtainMessage(10000);
		message.obj = ("初始化结果：" + Purchase.getReason(statusCode));
		message.sendToTarget();
	}

	public final void onQueryFinish(int statusCode, HashMap resultHashMap) {
		String queryMessage;
		Log.d(logTag, "license finish, status code = " + statusCode);
		Message message = handler.obtainMessage(10002);
		// Status 101 means the item was already bought; LeftDay and OrderId are appended only when
		// present and non-blank.
		if (statusCode == 101) {
			queryMessage = "查询成功,该商品已购买";
			String LeftDaysStr = (String) resultHashMap.get("LeftDay");
			if ((LeftDaysStr != null) && (LeftDaysStr.trim().length() != 0)) {
				queryMessage = new StringBuilder(String.valueOf(queryMessage))
						.append(",剩余时间 ： ").append(LeftDaysStr).toString();
			}
			String OrderID = (String) resultHashMap.get("OrderId");
			if ((OrderID != null) && (OrderID.trim().length() != 0)) {
				queryMessage = new StringBuilder(String.valueOf(queryMessage))
						.append(",OrderID  ： ").append(OrderID).toString();
			}
		} else {
			queryMessage = "查询结果：" + Purchase.getReason(statusCode);
		}
		message.obj = queryMessage;
		message.sendToTarget();
	}

	public final void onUnsubscribeFinish(int statusCode) {
		// No message reaches the handler here; the result goes to standard output only.
		String unsubscribeMessage = "退订结果：" + Purchase.getReason(statusCode);
		System.out.println(unsubscribeMessage);
		this.hostContext.dismissProgressDialog();
	}
}
