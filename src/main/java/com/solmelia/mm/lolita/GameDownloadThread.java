/*
 * Background job that downloads and unpacks one game's archive and charges for it. run() waits
 * until the shared game list in activity.gameData can be read, finds the item whose id matches,
 * checks the coin or diamond balance, downloads and unzips, then posts one of four runnables
 * through handler to report the outcome. Those runnables read activity, errorMessage, resultCode
 * and useGold from this object. activity.downloading is shared with the activity: it is set on
 * start, cleared at the end, and checked throughout, so clearing it elsewhere skips the remaining
 * steps.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;

import com.solmelia.mm.lolita.model.GameItem;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.DataDownloadThread;
import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.util.ToastUtil;

import java.io.File;
import java.util.List;

final class GameDownloadThread extends Thread {
	final DanceActivity activity;
	/**
	 * errorMessage keeps the first failure text; later checks fill it only while it is still null,
	 * and the posted runnables fall back to their own text when it stays null.
	 */
	String resultCode, errorMessage = null;
	private String fileName;
	private int itemId;
	private String extractDir;
	boolean useGold;
	/**
	 * The Handler binds to the Looper of the thread that constructs this object, so construction
	 * must happen on a thread with a Looper, and the posted runnables run on that thread rather
	 * than here.
	 */
	private Handler handler = new Handler();
	private DownloadProgressListener progressListener;
	private GameItem selectedGame = null;

	public GameDownloadThread(DanceActivity danceActivity, String fileName,
			String extractDir, int itemId,
			DownloadProgressListener downloadProgressListener,
			String resultCode, boolean useGold) {
		this.activity = danceActivity;
		this.fileName = fileName;
		this.extractDir = extractDir;
		this.itemId = itemId;
		this.progressListener = downloadProgressListener;
		this.resultCode = resultCode;
		this.useGold = useGold;
	}

	@Override
	public final void run() {
		activity.downloading = true;
		List<GameItem> list = ToastUtil.loadGameItems(activity);
		// Wait for the game list to finish loading before looking up the item
		if (activity.gameData.getStatus().equals("1") && list.isEmpty()) {
			// Polls once per second while the status stays "1"; clearing activity.downloading also
			// ends the wait.
			while (activity.gameData.getStatus().equals("1") && activity.downloading) {
				try {
					sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			ToastUtil.loadGameItems(activity);
		} else if (activity.gameData.getStatus().equals("2") && list.isEmpty()) {
			// With status "2" and an empty list, a new DataDownloadThread is started and the loop
			// below waits on it in the same way.
			new DataDownloadThread(activity.gameData).start();
			while (activity.gameData.getStatus().equals("1") && activity.downloading) {
				try {
					sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (activity.downloading) {
			list = ToastUtil.loadGameItems(activity);
			if ((activity.gameData.getStatus().equals("2")) && (list.isEmpty())
					&& (this.errorMessage == null)) {
				this.errorMessage = activity.getResources().getString(
						R.string.game_data_exception);
			}
			// There is no break, so if several items share the id, the last match is the one
			// selected.
			for (int j = 0; j < list.size(); j++) {
				GameItem game = list.get(j);
				if (game.getId() == this.itemId) {
					this.selectedGame = game;
				}
			}
			if (this.selectedGame != null) {
				// Downloading costs 6000 gold or 60 diamonds
				boolean isEnough = false;
				// Example: with useGold and 6500 coins, 6500 >= 6000 passes; the 6000 is deducted
				// only after download and unzip both succeed, leaving 500.
				if (useGold) {
					if (CoinStore.balance.getCoins() >= 6000) {
						isEnough = true;
					}
				} else {
					if (CoinStore.balance.getDiamonds() >= 60) {
						isEnough = true;
					}
				}
				if (isEnough) {
					String result = ToastUtil.downloadFile(this.selectedGame.getId(),
							this.fileName,
							activity, this.progressListener);
					if (activity.downloading) {
						boolean unzipped = false;
						// Unzipping is attempted only when downloadFile returns "1"; the archive
						// is read from the download directory under fileName.
						if (result.equals("1")) {
							unzipped = ToastUtil.unzipFile(activity,
									new File(ToastUtil.getDownloadDir() + "/"
											+ this.fileName),
									ToastUtil.getDownloadDir(), this.extractDir,
									this.resultCode);
						}
						if ((result.equals("1")) && (unzipped)) {
							this.handler.post(new GameReadyRunnable(this));
							if (useGold) {
								CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 6000);
							} else {
								CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() - 60);
							}
							CoinStore.save(activity);
						} else {
							// A download failure is reported ahead of an unzip failure, and
							// neither replaces a message that is already set.
							if ((this.errorMessage == null)
									&& (!result.equals("1"))) {
								this.errorMessage = activity.getResources()
										.getString(R.string.download_abnormalities);
							} else if ((this.errorMessage == null)
									&& (!unzipped)) {
								this.errorMessage = activity.getResources()
										.getString(R.string.extracting_abnormal);
							}
							this.handler.post(new DownloadErrorRunnable(this));
						}
					}
				} else {
					this.handler.post(new RechargeHintRunnable(this));
				}
			} else {
				this.handler
						.post(new GameNotAcquiredRunnable(this));
			}
		}
		// Reached on every path, including cancellation, so a showing dialog is closed and the
		// activity told before the flag is cleared.
		if ((activity.progressDialog != null)
				&& (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
			activity.onDownloadDialogClosed();
		}
		activity.downloading = false;
	}
}
