/*
 * Keeps the player's coins and diamonds in one shared static Balance, which load and save read
 * from and write to the private "coin_store" preferences. Callers change the balance in memory and
 * must call save to keep it. If nothing is stored, load gives 500 coins and 0 diamonds. getMessage
 * performs the one-diamond exchange in memory only and returns the text to show.
 */
package com.solmelia.mm.lolita.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmelia.mm.lolita.R;

/** 玩家的金币和钻石, 保存在SharedPreferences中, 重启后仍在. */
public final class CoinStore {
	/** 新玩家的金币. */
	public static final int START_COINS = 500;
	/** 1钻石兑换的金币数, 与资源包的价格一致(60钻石或6000金币). */
	public static final int COINS_PER_DIAMOND = 100;
	public static final Balance balance = new Balance();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("coin_store", Context.MODE_PRIVATE);
	}

	public static void load(Context context) {
		// The defaults apply when a key has never been saved, as on a fresh install.
		balance.coins = prefs(context).getInt("coins", START_COINS);
		balance.diamonds = prefs(context).getInt("diamonds", 0);
	}

	public static void save(Context context) {
		// commit writes synchronously, so the values are stored when save returns.
		prefs(context).edit().putInt("coins", balance.coins).putInt("diamonds", balance.diamonds).commit();
	}

	/** 兑换: 用1钻石换100金币, 返回提示信息. */
	public static String getMessage(Context context) {
		// With no diamond nothing changes. Otherwise, for example, 3 diamonds and 500 coins become
		// 2 diamonds and 600 coins.
		if (balance.diamonds < 1) {
			return context.getString(R.string.exchange_none);
		}
		balance.diamonds--;
		balance.coins += COINS_PER_DIAMOND;
		return context.getString(R.string.exchange_done);
	}

	public static final class Balance {
		/**
		 * Holds this value only until load overwrites it from the preferences.
		 */
		private int coins = START_COINS;
		private int diamonds;

		public int getCoins() {
			return coins;
		}

		public void setCoins(int coins) {
			this.coins = coins;
		}

		public int getDiamonds() {
			return diamonds;
		}

		public void setDiamonds(int diamonds) {
			this.diamonds = diamonds;
		}
	}
}
