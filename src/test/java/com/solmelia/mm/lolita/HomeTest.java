/*
 * Robolectric tests of the start-up chain and the home screen: the welcome screen leads to a video
 * screen and then home, which all share one video view. They check that the opening clip gives way
 * to a looping clip, that taps are ignored while the video is busy, that the game and gift panels
 * exclude each other, that each button starts its screen, that back closes a panel before asking
 * to exit, and that pause and resume reach the media player, read through lastPlayer.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelia.mm.lolita.view.VideoSurfaceView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeTest extends AppTestBase {
	@Test
	public void launcherOpensHomeThroughSplashAndVideoScreen() throws Exception {
		ActivityController<? extends Activity> welcome = launch();
		assertTrue(welcome.get() instanceof WelcomeActivity);
		// The welcome screen finishes itself 2000 ms after launch.
		idle(2000);
		assertTrue(welcome.get().isFinishing());
		ActivityController<? extends Activity> view = follow(welcome);
		assertTrue(view.get() instanceof ViewActivity);
		ActivityController<? extends Activity> home = follow(view);
		// assertSame proves that home uses the very view object created by the video screen, not a
		// new one.
		assertSame(view.get().findViewById(R.id.videoSurfaceView), ((MainActivity) home.get()).videoView);
	}

	@Test
	public void openingPlaysOnceThenTheLoopGoesOn() throws Exception {
		VideoSurfaceView video = startHome().get().videoView;
		assertEquals("shouye-kaichang.mp4", video.currentVideo);
		idle(VIDEO_MS);
		assertEquals("shouye-kong.mp4", video.currentVideo);
		// Five more clip lengths later the loop is still current and the player is still started,
		// so the loop keeps repeating.
		idle(5 * VIDEO_MS);
		assertEquals("shouye-kong.mp4", video.currentVideo);
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
	}

	@Test
	public void tapOnMenuSkipsOpeningButTapsWhileBusyAreIgnored() throws Exception {
		MainActivity main = startHome().get();
		// Starting the opening with play(false, ...) sets busy, and the taps below must change
		// neither the clip nor the game panel.
		main.videoView.play(false, "shouye-kaichang.mp4");
		assertTrue(main.videoView.busy);
		main.findViewById(R.id.menu_layout).performClick();
		main.findViewById(R.id.gameButton).performClick();
		assertEquals("shouye-kaichang.mp4", main.videoView.currentVideo);
		assertEquals(View.GONE, main.findViewById(R.id.gameLayout).getVisibility());
		idle(0);
		// After pending work has run, a menu tap is taken and skips to the loop.
		main.findViewById(R.id.menu_layout).performClick();
		assertEquals("shouye-kong.mp4", main.videoView.currentVideo);
	}

	@Test
	public void panelsToggleAndEveryButtonOpensItsScreen() throws Exception {
		MainActivity main = startHome().get();
		View games = main.findViewById(R.id.gameLayout), gifts = main.findViewById(R.id.giftLayout);
		main.findViewById(R.id.gameButton).performClick();
		assertEquals(View.VISIBLE, games.getVisibility());
		// Opening the gift panel hides the game panel, and a second tap on the gift button closes
		// the gift panel.
		main.findViewById(R.id.giftButton).performClick();
		assertEquals(View.GONE, games.getVisibility());
		assertEquals(View.VISIBLE, gifts.getVisibility());
		main.findViewById(R.id.giftButton).performClick();
		assertEquals(View.GONE, gifts.getVisibility());

		// buttons and screens are parallel arrays: the button at index i must start the screen at
		// index i.
		int[] buttons = { R.id.moraButton, R.id.guessCandyButton, R.id.diceButton, R.id.waterGunButton,
				R.id.sendFruitButton, R.id.clothingButton, R.id.danceButton, R.id.helpButton, R.id.recommendButton,
				R.id.pinchFeetButton };
		Class<?>[] screens = { MoraActivity.class, GuessCandyActivity.class, DiceActivity.class,
				WaterGunActivity.class, FruitActivity.class, DressUpActivity.class, DanceActivity.class,
				HelpActivity.class, RecommendActivity.class, PinchFeetActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent started by that click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.shoppingCartButton).performClick();
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop.isShowing());
		// The shop dialog shows the starting balance of 500 coins.
		assertEquals("500", ((TextView) shop.findViewById(R.id.remaining_coinsTextView)).getText().toString());
	}

	@Test
	public void backAsksBeforeExitAndClosesAnOpenPanelFirst() throws Exception {
		MainActivity main = startHome().get();
		main.findViewById(R.id.gameButton).performClick();
		// With a panel open, back closes the panel, returns true and shows no dialog.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.GONE, main.findViewById(R.id.gameLayout).getVisibility());
		assertEquals(null, ShadowDialog.getLatestDialog());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.is_exit),
				((TextView) dialog.findViewById(R.id.dialog_prompt)).getText().toString());
		// In the exit dialog dialog_negabtn dismisses it and keeps the screen open, while
		// dialog_postbtn finishes the screen.
		dialog.findViewById(R.id.dialog_negabtn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pauseAndResumePauseAndResumeTheVideo() throws Exception {
		ActivityController<MainActivity> home = startHome();
		// Pausing pauses the player and hides the layout with GONE; resuming starts the player and
		// shows the layout again.
		home.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, lastPlayer.getState());
		assertEquals(View.GONE, home.get().findViewById(R.id.layout).getVisibility());
		home.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.layout).getVisibility());
	}
}
