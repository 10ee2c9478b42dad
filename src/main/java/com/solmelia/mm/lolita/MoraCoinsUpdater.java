/*
 * Runnable that shows the Mora screen's result toast from its result image and resource id, then
 * writes the shared CoinStore coin balance into the total-gold text.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;

final class MoraCoinsUpdater implements Runnable {
		private final MoraActivity activity;

	MoraCoinsUpdater(final MoraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity, activity.resultImage, activity.resultResId);
		activity.totalGoldText.setText(String.valueOf(CoinStore.balance.getCoins()));
	}
	
	}
