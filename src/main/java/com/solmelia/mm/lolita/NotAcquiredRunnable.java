/*
 * Posted when the requested item id is not in the loaded game item list; it toasts the thread's
 * errorMessage if set, such as the game data exception text, otherwise the not-acquired string.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.util.ToastUtil;

final class NotAcquiredRunnable implements Runnable {

	final ResourceDownloadThread thread;

	NotAcquiredRunnable(ResourceDownloadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.errorMessage != null) {
			ToastUtil.makeToast(thread.activity.getApplicationContext(), thread.errorMessage).show();
		} else {
			ToastUtil.makeToast(thread.activity.getApplicationContext(),
					thread.activity.getResources().getString(R.string.not_acquired_game))
					.show();
		}
	}

}
