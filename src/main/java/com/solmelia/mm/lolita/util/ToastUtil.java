/*
 * Groups small UI helpers with the pack pipeline. loadGameItems parses the downloaded game list.
 * downloadFile looks up an id's URL in that list and streams the pack into the external download
 * directory, reporting progress to a listener. unzipFile unpacks a pack into a target directory
 * and then deletes the zip. The list's file name is shared with DataDownloadThread, which writes
 * it. downloadFile reports success as the string "1" and failure as "0".
 */
package com.solmelia.mm.lolita.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmelia.mm.lolita.model.GameItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 提示, 游戏数据列表, 资源包下载与解压. */
public final class ToastUtil {
	/** DataDownloadThread 保存游戏数据列表的文件名. */
	static final String GAME_DATA_FILE = "game_data.xml";

	public static Toast makeToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	/** 显示输赢结果图片, 1.5秒后隐藏. */
	public static void show(Activity activity, final ImageView imageView, int resId) {
		imageView.setImageResource(resId);
		imageView.setVisibility(View.VISIBLE);
		// The hide is posted on the view itself, so it runs on the UI thread after 1500 ms.
		imageView.postDelayed(new Runnable() {
			public void run() {
				imageView.setVisibility(View.INVISIBLE);
			}
		}, 1500);
	}

	/** 显示奖励提示. */
	public static void showReward(Activity activity, String title, String message) {
		Toast.makeText(activity, title + " " + message, Toast.LENGTH_SHORT).show();
	}

	/** 读取已下载的游戏数据列表, 没有时为空列表. */
	public static List<GameItem> loadGameItems(Context context) {
		List<GameItem> items = new ArrayList<GameItem>();
		File file = new File(context.getFilesDir(), GAME_DATA_FILE);
		// Before DataDownloadThread has saved the list, this returns an empty list.
		if (!file.exists()) {
			return items;
		}
		try {
			InputStream in = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks every parse event, so a <game> element at any depth becomes an item.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "game".equals(parser.getName())) {
					// A missing or non-numeric id makes parseInt throw. The catch below then
					// clears the whole list, so one bad entry empties the result.
					items.add(new GameItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
							parser.getAttributeValue(null, "url")));
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Partial results are dropped, so callers see either the full list or an empty one.
			items.clear();
		}
		return items;
	}

	/** 资源包的下载目录. */
	public static String getDownloadDir() {
		return Environment.getExternalStorageDirectory() + "/lolita/download";
	}

	/** 下载id对应的资源包到下载目录下的fileName, 成功返回"1". */
	public static String downloadFile(int id, String fileName, Context context, DownloadProgressListener listener) {
		String url = null;
		// Every item is checked. If several share the id, the last one's URL is used.
		for (GameItem item : loadGameItems(context)) {
			if (item.getId() == id) {
				url = item.getUrl();
			}
		}
		// An id that is not in the list, or an empty list, fails without any network access.
		if (url == null) {
			return "0";
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The length is -1 when the server sends none. Progress is then never reported.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			File dir = new File(getDownloadDir());
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			// The read comes first, so a chunk read just as the listener stops downloading is
			// discarded.
			while ((n = in.read(buffer)) > 0 && listener.isDownloading()) {
				out.write(buffer, 0, n);
				done += n;
				if (length > 0) {
					// done is a long, so done * 100 does not overflow on large packs. For example,
					// 4096 of 16384 bytes reports 25.
					listener.onProgress((int) (done * 100 / length));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// A download stopped by the listener counts as failed even if every byte had arrived.
			return listener.isDownloading() ? "1" : "0";
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/** 把下载的资源包zip解压到extractDir, 然后删除它; 成功返回true. */
	public static boolean unzipFile(Context context, File zip, String downloadDir, String extractDir, String itemIdText) {
		try {
			File dir = new File(extractDir);
			dir.mkdirs();
			ZipFile zipFile = new ZipFile(zip);
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved relative to extractDir, keeping the zip's own folder
				// layout.
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// The parent is created because entries can come without separate directory
				// entries.
				file.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			zipFile.close();
			// The zip is deleted only after every entry is written. On any exception it stays in
			// place.
			zip.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
