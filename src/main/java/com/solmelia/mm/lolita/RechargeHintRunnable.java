/*
 * Posted when the balance is below the price. The toast joins the insufficient text, the price and
 * the recharge text, e.g. gold_inadequate2 + "6000" + recharge for gold, or 60 for diamonds, then
 * refreshes the shown balance.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.ToastUtil;

final class RechargeHintRunnable implements Runnable {
	final GameDownloadThread thread;

	RechargeHintRunnable(GameDownloadThread downloadThread) {
		this.thread = downloadThread;
	}

	public final void run() {
		if (this.thread.useGold) {
			ToastUtil.makeToast(
					this.thread.activity.getApplicationContext(),
					this.thread.activity.getResources().getString(
							R.string.gold_inadequate2) + 6000
							+ this.thread.activity.getResources().getString(R.string.recharge))
					.show();
		} else {
			ToastUtil.makeToast(
					this.thread.activity.getApplicationContext(),
					this.thread.activity.getResources().getString(
							R.string.diamond_inadequate2) + 60
							+ this.thread.activity.getResources().getString(R.string.recharge))
					.show();
		}
		this.thread.activity.updateBalance();
	}
}
