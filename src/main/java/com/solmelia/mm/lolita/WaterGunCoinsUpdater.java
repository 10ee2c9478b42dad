/*
 * Runnable that shows the water-gun screen's bonus toast on its image view, then copies the shared
 * CoinStore coin balance into the total-gold text.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;

final class WaterGunCoinsUpdater implements Runnable {
		private final WaterGunActivity activity;

	WaterGunCoinsUpdater(final WaterGunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity, activity.imageView, activity.bonusIcon);
		activity.totalGoldTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
	}
	
	}
