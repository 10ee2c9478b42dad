/*
 * Runs on the Handler's thread after a successful download and reports the item to the activity;
 * the id is parsed from the thread's text form, and Integer.valueOf throws NumberFormatException
 * for non-numeric text.
 */
package com.solmelia.mm.lolita;

final class ApplySuccessRunnable implements Runnable {

	final ResourceDownloadThread thread;

	ApplySuccessRunnable(ResourceDownloadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.activity.onItemDownloaded(Integer.valueOf(thread.itemIdText));
	}

}
