/*
 * Background thread that loads game item data if needed, finds the requested item, checks the
 * balance, downloads and unzips the item's resource, and charges the price only on success.
 * Results reach the UI by posting one of four runnables, which read errorMessage, itemIdText and
 * useGold from this thread. BackKeyListener shares the activity's downloading flag: clearing it
 * ends the waits and skips later steps, and the progress dialog is closed at the end either way.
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

final class ResourceDownloadThread extends Thread {

	private String fileName;
	private String savePath;
	private int itemId;
	private GameItem selectedItem;
	private DownloadProgressListener loader;
	String itemIdText;
	boolean useGold;
	/**
	 * This Handler is created during construction, so it binds to the constructing thread's
	 * Looper; that thread must have one for the posted runnables to run.
	 */
	private Handler handler = new Handler();
	String errorMessage;
	final DressUpActivity activity;

	public ResourceDownloadThread(DressUpActivity activity, String fileName, String savePath,
			int itemId, DownloadProgressListener loader, String itemIdText, boolean useGold) {
		super();
		this.activity = activity;
		this.fileName = fileName;
		this.savePath = savePath;
		this.itemId = itemId;
		this.loader = loader;
		this.itemIdText = itemIdText;
		this.useGold = useGold;
	}

	@Override
	public void run() {
		activity.downloading = true;
		List<GameItem> gameItemList = ToastUtil.loadGameItems(activity);
		// With no items loaded and status "1", the thread polls once a second until the status
		// changes. With status "2" it first starts DataDownloadThread and polls the same way.
		// Either wait ends early once downloading is cleared.
		if (activity.gameDataState.getStatus().equals("1") && gameItemList.isEmpty()) {
			// wait while the game data is still in state "1"
			while (activity.gameDataState.getStatus().equals("1") && activity.downloading) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			ToastUtil.loadGameItems(activity);
		} else if (activity.gameDataState.getStatus().equals("2") && gameItemList.isEmpty()) {
			new DataDownloadThread(activity.gameDataState).start();
			while (activity.gameDataState.getStatus().equals("1") && activity.downloading) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (activity.downloading) {
			gameItemList = ToastUtil.loadGameItems(activity);
			// Status "2" with still no items is reported as a game data exception, unless an error
			// was already recorded.
			if (activity.gameDataState.getStatus().equals("2") && gameItemList.isEmpty() && errorMessage == null) {
				errorMessage = activity.getResources().getString(R.string.game_data_exception);
			}
			// The scan has no break, so if ids repeat, the last matching item is used.
			for (int i = 0; i < gameItemList.size(); i++) {
				GameItem temp = gameItemList.get(i);
				if (temp.getId() == itemId) {
					selectedItem = temp;
				}
			}
			if (selectedItem != null) {
				// The checks use the same fixed amounts that are charged below: 6000 coins or 60
				// diamonds. For example, 5999 coins fails and posts InadequateBalanceRunnable.
				final boolean hasMoney;
				if (useGold) {
					hasMoney = CoinStore.balance.getCoins() >= 6000;
				} else {
					hasMoney = CoinStore.balance.getDiamonds() >= 60;
				}
				if (hasMoney) {
					// A result of "1" means the file downloaded; the downloading flag is checked
					// again afterwards, so a cancel during transfer posts nothing.
					String result = ToastUtil.downloadFile(selectedItem.getId(), fileName, activity, loader);
					boolean finishUnZip = false;
					if (activity.downloading) {
						if (result.equals("1")) {
							// Unzip runs only after a good download, reading from the download
							// directory plus fileName and writing into savePath.
							File path = new File(ToastUtil.getDownloadDir() + "/" + fileName);
							finishUnZip = ToastUtil.unzipFile(activity, path, ToastUtil.getDownloadDir(), savePath,
									itemIdText);
						}
						if (result.equals("1") && finishUnZip) {
							handler.post(new ApplySuccessRunnable(this));
							// The charge is taken only after both download and unzip succeed: for
							// example, 6500 coins become 500, or 75 diamonds become 15, and the
							// new balance is then saved.
							if (useGold) {
								int curMoney = CoinStore.balance.getCoins();
								CoinStore.balance.setCoins(curMoney - 6000);
							} else {
								int curMoney = CoinStore.balance.getDiamonds();
								CoinStore.balance.setDiamonds(curMoney - 60);
							}
							CoinStore.save(activity);
						} else {
							// The first error recorded is kept; a failed download takes precedence
							// over the extraction message, which is set only when the download
							// succeeded but unzip did not.
							if (errorMessage == null && !result.equals("1")) {
								errorMessage = activity.getResources()
										.getString(R.string.download_abnormalities);
							} else if (errorMessage == null && !finishUnZip) {
								errorMessage = activity.getResources()
										.getString(R.string.extracting_abnormal);
							}
							handler.post(new DownloadFailRunnable(this));
						}
					}
				} else {
					handler.post(new InadequateBalanceRunnable(this));
				}
			} else {
				handler.post(new NotAcquiredRunnable(this));
			}
		}
		// This cleanup runs on every path, including cancellation, and onProgressDialogDismissed
		// is called only when this thread closed the dialog.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.onProgressDialogDismissed();
		}
		activity.downloading = false;
	}

}
