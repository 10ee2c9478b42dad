/*
 * Posted when the download thread finds the balance too low: it toasts a shortage message naming
 * the price in the chosen currency, then has the activity refresh its balance display.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.ToastUtil;

final class InadequateBalanceRunnable implements Runnable {

	final ResourceDownloadThread thread;

	InadequateBalanceRunnable(ResourceDownloadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// The shown amounts, 6000 coins or 60 diamonds, match the thresholds and charges in
		// ResourceDownloadThread, so a price change must be made in both places.
		if (thread.useGold) {
			ToastUtil.makeToast(thread.activity.getApplicationContext(),
					thread.activity.getResources().getString(R.string.gold_inadequate2) + 6000
							+ thread.activity.getResources().getString(R.string.recharge))
					.show();
		} else {
			ToastUtil.makeToast(thread.activity.getApplicationContext(),
					thread.activity.getResources().getString(R.string.diamond_inadequate2) + 60
							+ thread.activity.getResources().getString(R.string.recharge))
					.show();
		}
		thread.activity.refreshBalance();
	}

}
