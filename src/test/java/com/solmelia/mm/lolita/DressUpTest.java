/*
 * Drives the dress-up screen against the test GameServer. It covers skipping the opening by touch,
 * buying outfit 1 with coins, the touch zones in normal and style modes, too little money, a
 * failed download, and a video that cannot play. Touches go straight to the menu layout's touch
 * listener at fractions of the video view's size, so positions do not depend on screen size.
 * Background work reuses DanceTest.waitFor.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DressUpTest extends AppTestBase {
	private static DressUpActivity openDressUp() throws Exception {
		ActivityController<MainActivity> home = startHome();
		MyApp app = (MyApp) home.get().getApplication();
		// The game list must be on disk before any outfit can be bought.
		DanceTest.waitFor(() -> "2".equals(app.getStatus()));
		home.get().findViewById(R.id.clothingButton).performClick();
		return (DressUpActivity) follow(home).get();
	}

	private static void touch(DressUpActivity dress, float x, float y) {
		View menu = dress.findViewById(R.id.menu_layout);
		long now = SystemClock.uptimeMillis();
		// x and y are fractions of the video view, so 0.5, 0.5 is its centre.
		shadowOf(menu).getOnTouchListener().onTouch(menu, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				dress.videoView.getWidth() * x, dress.videoView.getHeight() * y, 0));
	}

	/** Opens the screen, skips the opening with a touch and buys outfit 1 with coins. */
	private static DressUpActivity wearOutfitOne() throws Exception {
		DressUpActivity dress = openDressUp();
		assertEquals("fu-kaichang.mp4", dress.videoView.currentVideo);
		// A touch during the opening skips straight to the idle video fu0.mp4.
		touch(dress, 0.5f, 0.5f);
		assertEquals("fu0.mp4", dress.videoView.currentVideo);
		// Lets fu0.mp4 prepare so busy clears. While busy is set, the screen ignores taps.
		idle(0);
		// 6100 coins minus the 6000-coin price leaves 100.
		CoinStore.balance.setCoins(6100);
		dress.findViewById(R.id.outfit1Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		// The first dialog agrees to download. The second pays with coins.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		DanceTest.waitFor(() -> "fu1+huanzhuang,699929".equals(dress.videoView.currentVideo));
		assertEquals(100, CoinStore.balance.getCoins());
		// After the outfit change video ends, the idle video for outfit 1 plays.
		idle(VIDEO_MS);
		assertEquals("fu1-wuliaozhuang,563089", dress.videoView.currentVideo);
		assertEquals(View.VISIBLE, dress.findViewById(R.id.gameLayout).getVisibility());
		return dress;
	}

	@Test
	public void outfitBoughtWithCoinsIsWornAndAnswersTouches() throws Exception {
		DressUpActivity dress = wearOutfitOne();
		// The unpacked pack also holds outfit 1's style-mode video.
		assertTrue(new File(VideoSurfaceView.getVideoDir(dress), "fu1+xiu0,203138").isFile());
		// A touch near the left edge starts no video.
		touch(dress, 0.05f, 0.5f);
		assertEquals("fu1-wuliaozhuang,563089", dress.videoView.currentVideo);
		// A touch just below the centre plays the touch reaction and hides the game layout until
		// it ends.
		touch(dress, 0.5f, 0.6f);
		assertEquals("fu1-chumo.mp4", dress.videoView.currentVideo);
		assertEquals(View.INVISIBLE, dress.findViewById(R.id.gameLayout).getVisibility());
		idle(VIDEO_MS);
		assertEquals("fu1-wuliaozhuang,563089", dress.videoView.currentVideo);
		assertEquals(View.VISIBLE, dress.findViewById(R.id.gameLayout).getVisibility());
	}

	@Test
	public void styleModeShowsItsPanelAndPlaysPoses() throws Exception {
		DressUpActivity dress = wearOutfitOne();
		dress.findViewById(R.id.styleButton).performClick();
		// Style mode switches to its idle pose and shows the style panel.
		assertEquals("fu1+xiu0,203138", dress.videoView.currentVideo);
		assertEquals(View.VISIBLE, dress.styleLayout.getVisibility());
		idle(0);
		touch(dress, 0.5f, 0.6f);
		assertEquals("fu1+xiu1.mp4", dress.videoView.currentVideo);
		idle(VIDEO_MS);
		assertEquals("fu1+xiu0,203138", dress.videoView.currentVideo);
		assertEquals(View.VISIBLE, dress.styleLayout.getVisibility());
		// Leaving style mode returns to the outfit's idle video and removes the panel.
		dress.findViewById(R.id.dressButton).performClick();
		assertEquals("fu1-wuliaozhuang,563089", dress.videoView.currentVideo);
		assertEquals(View.GONE, dress.styleLayout.getVisibility());
	}

	@Test
	public void tooFewCoinsAndAFailedDownloadTakeNothing() throws Exception {
		DressUpActivity dress = openDressUp();
		// Idling instead of touching lets the opening finish by itself.
		idle(VIDEO_MS);
		// The default 500 coins are short of 6000, so the shop opens.
		dress.findViewById(R.id.outfit2Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		DanceTest.waitFor(() -> dress.payDialog != null);
		assertEquals(dress.getString(R.string.gold_inadequate2) + 6000 + dress.getString(R.string.recharge),
				ShadowToast.getTextOfLatestToast());
		assertTrue(dress.payDialog.isShowing());

		FileWriter list = new FileWriter(new File(dress.getFilesDir(), "game_data.xml"));
		// Only id 13 remains, and its URL fails to download.
		list.write("<games><game id=\"13\" url=\"http://203.0.113.10/gamedata/src/pack/none.zip\"/></games>");
		list.close();
		// 60 diamonds is exactly the price, so only the failed download can stop the purchase.
		CoinStore.balance.setDiamonds(60);
		dress.findViewById(R.id.outfit3Button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		DanceTest.waitFor(() -> dress.progressDialog == null);
		assertEquals(dress.getString(R.string.download_abnormalities), ShadowToast.getTextOfLatestToast());
		assertEquals(60, CoinStore.balance.getDiamonds());
		assertEquals(500, CoinStore.balance.getCoins());
		assertEquals("fu0.mp4", dress.videoView.currentVideo);
	}

	@Test
	public void videoThatCannotPlayClosesTheScreen() throws Exception {
		DressUpActivity dress = openDressUp();
		File broken = new File(VideoSurfaceView.getVideoDir(dress), "fu0.mp4");
		// With the exception registered, preparing fu0.mp4 fails as soon as play is called.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("broken"));
		// Skipping the opening plays fu0.mp4. Its failure makes the screen show a toast and
		// finish.
		touch(dress, 0.5f, 0.5f);
		assertEquals(dress.getString(R.string.video_abnormal), ShadowToast.getTextOfLatestToast());
		assertTrue(dress.isFinishing());
	}
}
