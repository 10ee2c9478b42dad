/*
 * Fetches the game data list into a temporary file in the app's files directory, then renames it
 * to the name ToastUtil.loadGameItems reads. The app status becomes "1" when the thread is created
 * and "2" when run ends, whether or not the download worked. Callers can therefore wait for "2"
 * before using the list.
 */
package com.solmelia.mm.lolita.util;

import com.solmelia.mm.lolita.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 从游戏服务器下载游戏数据列表, 保存到 ToastUtil.loadGameItems 读取的文件. */
public final class DataDownloadThread extends Thread {
	static final String GAME_DATA_URL = "http://203.0.113.10/gamedata/src/xml/game_qx2.xml";
	private final MyApp app;

	public DataDownloadThread(MyApp app) {
		this.app = app;
		// Set in the constructor, so the status is "1" even before start is called.
		app.setStatus("1");
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(GAME_DATA_URL).openConnection();
			InputStream in = conn.getInputStream();
			// Writing under a ".tmp" name means the final name only appears once the whole body
			// has been written.
			File temp = new File(app.getFilesDir(), ToastUtil.GAME_DATA_FILE + ".tmp");
			OutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			temp.renameTo(new File(app.getFilesDir(), ToastUtil.GAME_DATA_FILE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the catch, so a failed download still ends with status "2".
		app.setStatus("2");
	}
}
