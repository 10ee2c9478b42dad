/*
 * Posted after download and unzip succeed; hands the activity the thread's result code parsed as
 * an integer.
 */
package com.solmelia.mm.lolita;

final class GameReadyRunnable implements Runnable {
	final GameDownloadThread thread;

	GameReadyRunnable(GameDownloadThread downloadThread) {
		this.thread = downloadThread;
	}

	public final void run() {
		this.thread.activity
				.onGameDownloaded(Integer
						.valueOf(this.thread.resultCode));
	}
}
