/*
 * Handles payment replies for MainActivity on the handler's thread. A message whose what is 1
 * carries the raw reply string: the status code is cut out of it, the signature is checked with
 * PaySignVerifier, and a dialog reports a failed signature, success or failure. On status 9000 the
 * amount in activity.selectedPrice is added to the diamonds, the balance is saved and shown, and a
 * CoinSyncThread is started with SyncConfig's URL and key. Exceptions are caught and logged, so a
 * malformed reply ends in a dialog or a log line rather than propagating.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;
import android.os.Message;

import com.solmelia.mm.lolita.pay.DialogHelper;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.CoinSyncThread;
import com.solmelia.mm.lolita.util.SyncConfig;

/**
 * 
 * 这里处理支付宝各种结果提示，成功失败等。
 */
final class PaymentResultHandler extends Handler {

	final MainActivity activity;
	
	PaymentResultHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			// The cast happens before the switch, so a non-String obj throws here and is caught by
			// the outer catch.
			String strRet = (String) msg.obj;
			switch (msg.what) {
			case 1: {
				try {
					// STEP1: 先截取记录交易结果状态码status
					int start = strRet.indexOf("resultStatus=");
					int startEnd = "resultStatus={".length();
					int end = strRet.indexOf("};memo=");
					// The code sits between the two markers. For "resultStatus={9000};memo=...",
					// start is 0, startEnd is 14 and end is 18, so statusCode is "9000". If
					// "};memo=" is missing, end is -1 and substring throws.
					String statusCode = strRet.substring(start + startEnd,end);

					PaySignVerifier verifier = new PaySignVerifier(strRet);
					// Only a return value of 1 means the signature check failed; any other value
					// goes on to the status check.
					int resultStatus = verifier.checkSign();
					if (resultStatus == 1) {
						DialogHelper
								.showDialog(
										activity,
										activity.getResources().getString(
												R.string.prompt),
										activity.getResources().getString(
												R.string.check_sign_failed),
										android.R.drawable.ic_dialog_alert);
					} else {
						// Only the exact string 9000 counts as success; any other status shows the
						// failure text with the code appended.
						if (statusCode.equals("9000")) {
							DialogHelper
									.showDialog(

											activity,
											activity.getResources().getString(
											R.string.prompt),
											activity.getResources().getString(
													R.string.trading_success)
													+ statusCode, R.drawable.infoicon);
							// 充值成功，増加钻石；
							CoinStore.balance.setDiamonds((CoinStore.balance.getDiamonds() + activity.selectedPrice));
							// The new total is stored right away, before the labels are refreshed
							// and the sync thread starts.
							CoinStore.save(activity.getApplicationContext());
							// Both labels are refreshed from CoinStore, and then a background
							// CoinSyncThread is started with the application context.
							activity.coinsTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
							activity.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
							
							// 做回调操作
							new CoinSyncThread(
									SyncConfig.syncUrl,
									SyncConfig.syncKey,
									activity.getApplicationContext()).start();
						} else {
							DialogHelper
									.showDialog(

											activity,
											activity.getResources().getString(
											R.string.prompt),
											activity.getResources().getString(
													R.string.transaction_fails)
													+ statusCode, R.drawable.infoicon);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parsing or verification errors land here, and the raw reply string is shown
					// as the dialog message.
					DialogHelper.showDialog(
							activity,
							activity.getResources().getString(
									R.string.prompt), (String) msg.obj,
							R.drawable.infoicon);
				}
				break;
			}
			default:
				break;
			}
			// Runs after the switch for every message code, including those the switch ignores.
			super.handleMessage(msg);
		} catch(Exception e) {
			// Catches anything the code above throws, including the ClassCastException from the
			// obj cast.
			e.printStackTrace();
		}
	}

};
