/*
 * Turns a payment result message into user feedback and, on success, a diamond credit. A message
 * with what 1 carries the result text in obj; the status is cut out, the signature is checked with
 * PaySignVerifier, and a dialog reports a bad signature, success, failure or the raw text. On
 * status 9000 the diamonds grow by activity.rechargeDiamonds, are saved, both balance labels
 * refresh and a CoinSyncThread starts.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;
import android.os.Message;

import com.solmelia.mm.lolita.pay.DialogHelper;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.CoinSyncThread;
import com.solmelia.mm.lolita.util.SyncConfig;

final class PaymentResultHandler2 extends Handler {
	private final DanceActivity activity;

	PaymentResultHandler2(final DanceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// The outer try also catches a failed cast of obj to String, which happens before any
		// branch.
		try {
			// 获取支付返回的结果
			final String resultInfo;
			resultInfo = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					// 获取resultStatus
					int imemoStart = resultInfo.indexOf("resultStatus=");
					// The status lies between "resultStatus={" and "};memo=": for
					// "resultStatus={9000};memo=..." the start is 0 + 14 and the end 18, giving
					// "9000"; a missing end marker makes substring throw into the catch below.
					String resultStatus = resultInfo.substring("resultStatus={".length() + imemoStart,
							resultInfo.indexOf("};memo="));
					PaySignVerifier verifier = new PaySignVerifier(resultInfo);
					// 判断签名是否正确
					int flat = verifier.checkSign();
					// Only a result of 1 is treated as a bad signature; any other value counts as
					// verified.
					if (flat == 1) {// 验证失败
						// 显示支付结果
						DialogHelper.showDialog(activity,
								activity.getResources().getString(R.string.prompt),
								activity.getResources().getString(R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
					} else {// 验证成功。
						if (resultStatus.equals("9000")) {
							// 显示支付结果
							DialogHelper.showDialog(activity,
									activity.getResources().getString(R.string.prompt),
									activity.getResources().getString(R.string.trading_success) + resultStatus,
									R.drawable.infoicon);
							//立即更新钻石
							CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + activity.rechargeDiamonds);//加上本次充值钻石数
							// Saved before the labels refresh and the sync thread starts, so the
							// stored balance already includes this credit.
							CoinStore.save(activity.getApplicationContext());
							activity.goldText.setText(new StringBuilder(
									String.valueOf(CoinStore.balance
											.getCoins()))
									.toString());
							activity.diamondText.setText(new StringBuilder(
									String.valueOf(CoinStore.balance
											.getDiamonds()))
									.toString());
							CoinSyncThread syncThread = new CoinSyncThread(
									SyncConfig.syncUrl,
									SyncConfig.syncKey,
									activity.getApplicationContext());
							// 同步钻石
							syncThread.start();
						} else {
							// 交易失败
							// 显示支付结果
							DialogHelper.showDialog(activity,
									activity.getResources().getString(R.string.prompt),
									activity.getResources().getString(R.string.transaction_fails) + resultStatus,
									R.drawable.infoicon);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 其他异常，直接显示返回的结果
					DialogHelper.showDialog(activity,
							activity.getResources().getString(R.string.prompt), resultInfo,
							R.drawable.infoicon);
				}
				break;
			}
			// Messages with other what values skip parsing and reach only the base handler.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
