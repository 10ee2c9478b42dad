/*
 * Processes a payment result string that arrives as msg.obj with what equal to 1; other what
 * values are passed straight to the superclass. It cuts the status out of the text between the
 * resultStatus field and the memo field, then checks the signature with PaySignVerifier. It shows
 * one dialog for a failed signature, one for status 9000 and one for any other status. On 9000,
 * selectedPrice is added to the stored diamonds, the store is saved, both balance views are
 * refreshed, and a CoinSyncThread is started.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;
import android.os.Message;

import com.solmelia.mm.lolita.pay.DialogHelper;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.CoinSyncThread;
import com.solmelia.mm.lolita.util.SyncConfig;

final class PayResultHandler extends Handler {

	PayResultHandler(DressUpActivity activity) {
		super();
		this.activity = activity;
	}

	private final DressUpActivity activity;

	@Override
	public void handleMessage(Message msg) {
		String playInfo;
		try {
			playInfo = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {

					int pos = playInfo.indexOf("resultStatus=");
					// The offset skips the field name plus the opening brace. Example: for
					// resultStatus={9000};memo=, pos is 0, pos1 is 14 and pos2 is 18, so the
					// status is 9000. If the memo marker is absent, indexOf gives -1, substring
					// throws, and the catch below shows the raw string.
					int pos1 = pos + "resultStatus={".length();
					int pos2 = playInfo.indexOf("};memo=");
					String resultStatus = playInfo.substring(pos1, pos2);
					PaySignVerifier signVerifier = new PaySignVerifier(
							playInfo);

					int signCode = signVerifier.checkSign();

					// A sign code of 1 counts as a failed check; any other code goes on to the
					// status test.
					if (signCode == 1) {
						DialogHelper.showDialog(
								activity,
								activity.getResources().getString(R.string.prompt),
								activity.getResources().getString(
										R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
					} else {
						if (resultStatus.equals("9000")) {
							DialogHelper.showDialog(activity, activity
									.getResources().getString(R.string.prompt),
									activity.getResources().getString(
											R.string.trading_success)
											+ resultStatus,
									R.drawable.infoicon);
							
							// Credits the activity's selectedPrice as diamonds, so it must already
							// hold the chosen amount when this message arrives.
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + activity.selectedPrice);
							CoinStore.save(activity.getApplicationContext());
							activity.coinTextView.setText(new StringBuilder().append(CoinStore.balance.getCoins()).toString());
							activity.diamondTextView.setText(new StringBuilder().append(CoinStore.balance.getDiamonds()).toString());
							CoinSyncThread syncThread = 
									new CoinSyncThread(
											SyncConfig.syncUrl, SyncConfig.syncKey, activity.getApplicationContext());
							// The sync runs on its own thread after the local save, so the new
							// balance is stored even if the sync fails.
							syncThread.start();
						} else {
							DialogHelper.showDialog(activity,
									activity.getResources().getString(R.string.prompt),
									activity.getResources().getString(
											R.string.transaction_fails)
											+ resultStatus, R.drawable.infoicon);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					DialogHelper.showDialog(activity,
							activity.getResources().getString(R.string.prompt), playInfo,
							R.drawable.infoicon);
				}

				break;
			default:
				break;
			}
			// If msg.obj is not a String, the cast throws and the outer catch only logs it.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
