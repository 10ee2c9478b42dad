/*
 * Handler that takes payment result strings for FruitActivity, checks their signature, and on
 * status 9000 adds the selected diamond price to the stored balance, updates both balance views
 * and starts a coin sync. Only messages with what equal to 1 are processed, and every outcome is
 * shown through DialogHelper.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;
import android.os.Message;

import com.solmelia.mm.lolita.pay.DialogHelper;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.CoinSyncThread;
import com.solmelia.mm.lolita.util.SyncConfig;

final class PayResultHandler2 extends Handler {
	final FruitActivity activity;

	PayResultHandler2(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;
			switch (msg.what) {
				case 1: {
					try {
						// resultStatus is cut from text shaped like resultStatus={9000};memo=...:
						// it starts after the prefix with the brace and ends where "};memo="
						// begins, giving 9000. If the end marker is missing, substring throws and
						// the catch below shows the raw text.
						String head = "resultStatus=";
						String start = "resultStatus={";
						String end = "};memo=";
						int indexOfOfStart = msg.obj.toString().indexOf(head);
						int indexOfOfEnd = msg.obj.toString().indexOf(end);
						String resultStatus = msg.obj.toString().substring(
								indexOfOfStart + start.length(), indexOfOfEnd);
						PaySignVerifier pay = new PaySignVerifier(msg.obj.toString());
						// A checkSign result of 1 is treated as a failed signature and stops
						// before any credit; any other value goes on to the status check.
						int payCode = pay.checkSign();
						if (payCode == 1) {
							DialogHelper.showDialog(activity, activity.getResources()
									.getString(R.string.prompt), activity.getResources()
									.getString(R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {
							if (resultStatus.equals("9000")) {
								DialogHelper.showDialog(activity, activity.getResources()
										.getString(R.string.prompt), activity.getResources()
										.getString(R.string.trading_success) + resultStatus,
										R.drawable.infoicon);
								// The credit is selectedPrice, set by the tier listeners before
								// payment: a balance of 100 plus tier 1's 60 becomes 160, saved
								// before the views are updated and the sync starts.
								int currentDiamondCount = CoinStore.balance.getDiamonds();
								int price = activity.selectedPrice;
								CoinStore.balance.setDiamonds(currentDiamondCount + price);
								CoinStore.save(activity.getApplicationContext());
								activity.remainingCoinsView.setText(CoinStore.balance.getCoins()
										+ "");
								activity.remainingDiamondView.setText(CoinStore.balance.getDiamonds() + "");
								CoinSyncThread coinSyncThread = new CoinSyncThread(
										SyncConfig.syncUrl, SyncConfig.syncKey, activity.getApplicationContext());
								coinSyncThread.start();
							} else {
								DialogHelper.showDialog(activity, activity.getResources()
										.getString(R.string.prompt), activity.getResources()
										.getString(R.string.transaction_fails) + resultStatus,
										R.drawable.infoicon);
							}
						}
					} catch (Exception e) {
						// Any parsing or verification exception ends here and shows the unparsed
						// message text in the dialog.
						e.printStackTrace();
						DialogHelper.showDialog(activity, activity.getResources()
								.getString(R.string.prompt), strRet,
								R.drawable.infoicon);
					}
					break;
				}
				default:
					break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			// The outer catch keeps a failure in the dialog or base handling from propagating out
			// of handleMessage.
			e.printStackTrace();
		}
	}
}
