package com.solmelia.mm.lolita.util;

/** 下载进度回调. */
public interface DownloadProgressListener {
	/** 下载进度, 0到100. */
	void onProgress(int percentage);

	/** 是否仍在下载, 返回false时停止下载. */
	boolean isDownloading();
}
