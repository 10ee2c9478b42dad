/*
 * Drives the dance screen end to end against the test GameServer. It covers the list download at
 * startup, buying a dance with coins or diamonds, having too little of either, failures at
 * download, unpack and item lookup, and cancelling with the back key. Background work runs on real
 * threads, so waitFor polls a condition while idling the main looper. Balances are chosen around
 * the pack price of 6000 coins or 60 diamonds.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DanceTest extends AppTestBase {
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries of 25 ms, about five seconds, with an idle each time so results posted
		// to the main thread run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle(0);
		}
		// A final idle and assert make a timeout fail here, not in a later, less obvious check.
		idle(0);
		assertTrue(done.getAsBoolean());
	}

	private static DanceActivity openDance() throws Exception {
		ActivityController<MainActivity> home = startHome();
		MyApp app = (MyApp) home.get().getApplication();
		// Waits for status "2" so the game list is on disk before any purchase.
		waitFor(() -> "2".equals(app.getStatus()));
		home.get().findViewById(R.id.danceButton).performClick();
		DanceActivity dance = (DanceActivity) follow(home).get();
		// One video length lets the screen settle on its idle video re0.mp4.
		idle(VIDEO_MS);
		assertEquals("re0.mp4", dance.videoView.currentVideo);
		return dance;
	}

	/** Taps a dance, agrees to download it and pays with coins (postbtn) or diamonds (negabtn). */
	private static void buy(DanceActivity dance, int button, int payButton) {
		dance.findViewById(button).performClick();
		// The first dialog agrees to download. The second picks the payment button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(payButton).performClick();
	}

	@Test
	public void startupLoadsTheGameDataList() throws Exception {
		MyApp app = (MyApp) startHome().get().getApplication();
		waitFor(() -> "2".equals(app.getStatus()));
		// The test server's list has seven game entries, and the sixth has id 13.
		assertEquals(7, ToastUtil.loadGameItems(app).size());
		assertEquals(13, ToastUtil.loadGameItems(app).get(5).getId());
	}

	@Test
	public void danceBoughtWithCoinsDownloadsAndPlays() throws Exception {
		DanceActivity dance = openDance();
		// 6500 coins minus the 6000-coin price leaves the 500 asserted below.
		CoinStore.balance.setCoins(6500);
		buy(dance, R.id.dance1Button, R.id.dialog_postbtn);
		waitFor(() -> "re1.mp4".equals(dance.videoView.currentVideo));
		assertEquals(500, CoinStore.balance.getCoins());
		// Reloading from preferences proves the charge was saved as well as applied.
		CoinStore.load(dance);
		assertEquals(500, CoinStore.balance.getCoins());
		assertTrue(new File(VideoSurfaceView.getVideoDir(dance), "re1.mp4").isFile());
		// The pack was unpacked into the video directory and its zip deleted.
		assertFalse(new File(ToastUtil.getDownloadDir(), "dance1.zip").exists());
		// The game layout stays hidden while the bought dance plays and returns once it ends one
		// video length later.
		assertEquals(View.INVISIBLE, dance.findViewById(R.id.gameLayout).getVisibility());
		idle(VIDEO_MS);
		assertEquals("re0.mp4", dance.videoView.currentVideo);
		assertEquals(View.VISIBLE, dance.findViewById(R.id.gameLayout).getVisibility());

		// A second tap plays the owned dance at once and costs nothing.
		dance.findViewById(R.id.dance1Button).performClick();
		assertEquals("re1.mp4", dance.videoView.currentVideo);
		assertEquals(500, CoinStore.balance.getCoins());
	}

	@Test
	public void danceBoughtWithDiamonds() throws Exception {
		DanceActivity dance = openDance();
		// 61 diamonds minus 60 leaves 1. Coins stay at the default 500.
		CoinStore.balance.setDiamonds(61);
		buy(dance, R.id.dance2Button, R.id.dialog_negabtn);
		waitFor(() -> "re2.mp4".equals(dance.videoView.currentVideo));
		assertEquals(1, CoinStore.balance.getDiamonds());
		assertEquals(500, CoinStore.balance.getCoins());
	}

	@Test
	public void tooFewCoinsOrDiamondsOpensTheShop() throws Exception {
		DanceActivity dance = openDance();
		// The default 500 coins are short of 6000, so the shop opens with a toast naming the
		// price.
		buy(dance, R.id.dance3Button, R.id.dialog_postbtn);
		waitFor(() -> dance.payDialog != null);
		assertEquals(dance.getString(R.string.gold_inadequate2) + 6000 + dance.getString(R.string.recharge),
				ShadowToast.getTextOfLatestToast());
		assertTrue(dance.payDialog.isShowing());
		dance.payDialog.dismiss();
		// 59 is one diamond short of 60.
		CoinStore.balance.setDiamonds(59);
		buy(dance, R.id.dance3Button, R.id.dialog_negabtn);
		waitFor(() -> dance.progressDialog == null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(dance.getString(R.string.diamond_inadequate2)));
		// Nothing is taken, and the idle video keeps playing.
		assertEquals(59, CoinStore.balance.getDiamonds());
		assertEquals("re0.mp4", dance.videoView.currentVideo);
	}

	@Test
	public void failedDownloadUnpackAndMissingItemSayWhyAndTakeNothing() throws Exception {
		DanceActivity dance = openDance();
		// The list written here holds only ids 2 and 3. One URL fails to download, and the other
		// is a PNG that downloads but is not a zip. So the three buttons meet a download failure,
		// an unpack failure and a missing item in turn.
		FileWriter list = new FileWriter(new File(dance.getFilesDir(), "game_data.xml"));
		list.write("<games><game id=\"2\" url=\"http://203.0.113.10/gamedata/src/pack/none.zip\"/>"
				+ "<game id=\"3\" url=\"http://203.0.113.10/gamedata/src/logo/puzzle.png\"/></games>");
		list.close();
		// 7000 coins would cover any one purchase, so the unchanged total at the end shows that
		// none was charged.
		CoinStore.balance.setCoins(7000);
		buy(dance, R.id.dance2Button, R.id.dialog_postbtn);
		waitFor(() -> dance.progressDialog == null);
		assertEquals(dance.getString(R.string.download_abnormalities), ShadowToast.getTextOfLatestToast());
		buy(dance, R.id.dance3Button, R.id.dialog_postbtn);
		waitFor(() -> dance.progressDialog == null);
		assertEquals(dance.getString(R.string.extracting_abnormal), ShadowToast.getTextOfLatestToast());
		buy(dance, R.id.dance1Button, R.id.dialog_postbtn);
		waitFor(() -> dance.progressDialog == null);
		assertEquals(dance.getString(R.string.not_acquired_game), ShadowToast.getTextOfLatestToast());
		assertEquals(7000, CoinStore.balance.getCoins());
		assertEquals("re0.mp4", dance.videoView.currentVideo);
	}

	@Test
	public void backKeyCancelsTheDownload() throws Exception {
		DanceActivity dance = openDance();
		// With the list file gone and the status back at "1", the purchase is left at its progress
		// dialog, which the next lines assert is showing.
		new File(dance.getFilesDir(), "game_data.xml").delete();
		((MyApp) dance.getApplication()).setStatus("1");
		CoinStore.balance.setCoins(7000);
		buy(dance, R.id.dance1Button, R.id.dialog_postbtn);
		Dialog progress = dance.progressDialog;
		assertTrue(progress.isShowing());
		// The back key both dismisses the dialog and cancels the download task.
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(progress.isShowing());
		assertFalse(dance.downloading);
		assertTrue(dance.downloadTask.isCancelled());
		// Real time lets the cancelled background work end before checking that nothing was
		// charged.
		Thread.sleep(1500);
		idle(0);
		assertEquals(7000, CoinStore.balance.getCoins());
		assertEquals("re0.mp4", dance.videoView.currentVideo);
	}
}
