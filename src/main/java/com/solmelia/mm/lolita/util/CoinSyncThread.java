/*
 * Posts the current coins and diamonds, with the URL-encoded key, as a form body to the given URL
 * on its own thread. Failures are printed and dropped, so the caller gets no result.
 */
package com.solmelia.mm.lolita.util;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** 充值成功后把金币和钻石同步到游戏服务器. */
public final class CoinSyncThread extends Thread {
	private final String url;
	private final String key;
	private final Context context;

	public CoinSyncThread(String url, String key, Context context) {
		this.url = url;
		this.key = key;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// The balance is read when the thread runs, not when it is created.
			String body = "key=" + URLEncoder.encode(key, "UTF-8") + "&coins=" + CoinStore.balance.getCoins()
					+ "&diamonds=" + CoinStore.balance.getDiamonds();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code makes the connection send the request and wait for the
			// reply. The code itself is ignored.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
