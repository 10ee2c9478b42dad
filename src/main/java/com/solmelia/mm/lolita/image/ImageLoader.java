/*
 * Loads remote images into ImageViews: load shows a cached bitmap at once, or else shows the
 * default bitmap scaled to the target size and fetches the URL on a new thread. The decoded image
 * is scaled, then cached and shown on the main thread, but only if the view's tag still equals the
 * URL, so a view reused for another URL keeps its newer image.
 */
package com.solmelia.mm.lolita.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** 在后台下载图片并显示到ImageView, 下载完成前显示默认图片. */
public final class ImageLoader {
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Must be set before the first load of an uncached URL, which scales it.
	 */
	private Bitmap defaultBitmap;

	public ImageLoader(Context context) {
	}

	public void setDefaultBitmap(Bitmap bitmap) {
		this.defaultBitmap = bitmap;
	}

	public void load(final String url, final ImageView imageView, final int width, final int height) {
		imageView.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// With width and height 80, both the placeholder and the downloaded image become 80 by 80
		// bitmaps.
		imageView.setImageBitmap(Bitmap.createScaledBitmap(defaultBitmap, width, height, true));
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					// If the stream can't be decoded, the placeholder stays and nothing is cached.
					if (bitmap == null) {
						return;
					}
					final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					handler.post(new Runnable() {
						public void run() {
							// The bitmap is cached even when the view has moved on, so a later
							// load of this URL shows at once.
							cache.put(url, scaled);
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(scaled);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
