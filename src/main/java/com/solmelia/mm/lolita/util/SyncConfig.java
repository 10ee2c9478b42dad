/*
 * Builds an Alipay order string and hands it to the AliPay SDK. It also holds the URL and key used
 * for syncing with the server. startPurchase runs the blocking pay call on a new thread and posts
 * the SDK's result string to the caller's Handler as a message with what=1.
 */
package com.solmelia.mm.lolita.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.solmelia.mm.lolita.R;

/** 支付宝充值的配置和下单, 以及充值后同步钻石的服务器地址. */
public final class SyncConfig {
	/** 同步钻石的服务器地址. */
	public static String syncUrl = "http://203.0.113.10/gamedata/sync";
	/** 本游戏在服务器上的key. */
	public static String syncKey = "lolita";
	/** 支付宝的公钥, 用于验证支付结果的签名. */
	public static final String ALIPAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBVN/j7o/Oo68T20SK4usiNXVmYQjmWVgtgCSmd1NIM5zqvwxhgQJ67DUeriDVPr0UCbz170irXRK/0dHaPgVVg47nHUdNwsnLC/JzuL7CswvacJarKPpR5p9uQxDOH+1EnthYZiEcHDCZVztU8rzL6+vf5rbdWAoTZQbJ/R0EkwIDAQAB";

	/** 商品编号, 如 diamond_60. */
	public static String getPayCode(Resources res, int diamonds) {
		// The diamond count fills the pay_code format string.
		return res.getString(R.string.pay_code, diamonds);
	}

	/** 商品名称, 如 60钻石(6元). */
	public static String getProductName(Resources res, int diamonds, int price) {
		return res.getString(R.string.product_name, diamonds, price);
	}

	/** 把订单交给支付宝, 结果以 what=1 的消息交给handler. */
	public static void startPurchase(String payCode, String productName, float price, final Activity activity,
			final Handler handler) {
		// Each field is quoted and joined with &. out_trade_no appends the current milliseconds,
		// so repeated buys of one product get distinct numbers. total_fee comes from a float, so a
		// price of 6 appears as "6.0".
		final String orderInfo = "partner=\"" + activity.getString(R.string.alipay_partner)
				+ "\"&seller=\"" + activity.getString(R.string.alipay_seller)
				+ "\"&out_trade_no=\"" + payCode + "_" + System.currentTimeMillis()
				+ "\"&subject=\"" + productName + "\"&body=\"" + productName
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + syncUrl + "\"";
		new Thread() {
			public void run() {
				// pay blocks until the payment ends, which is why it runs off the caller's thread.
				String result = new AliPay(activity, handler).pay(orderInfo);
				// The result string goes in the message's obj field.
				handler.obtainMessage(1, result).sendToTarget();
			}
		}.start();
	}
}
