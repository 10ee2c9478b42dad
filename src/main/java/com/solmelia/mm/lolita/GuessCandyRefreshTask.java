/*
 * Runnable for GuessCandyActivity that shows the candy image through ToastUtil and sets the
 * total-gold label from the shared coin balance.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;

final class GuessCandyRefreshTask implements Runnable {

	final GuessCandyActivity activity;

	GuessCandyRefreshTask(GuessCandyActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
			ToastUtil.show(activity, activity.candyImage, activity.candyImageRes);
			// The coin count is read when the task runs, not when it is posted. The task touches
			// views, so it must run on the UI thread.
			activity.totalGoldView.setText(String.valueOf(CoinStore.balance.getCoins()));
	}
}
