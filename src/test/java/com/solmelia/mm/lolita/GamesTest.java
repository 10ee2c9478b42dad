/*
 * Robolectric tests that open each game screen from the home screen and check, after every tap,
 * which clip plays, whether the controls are shown, the bet label and the coin balance. open()
 * clicks a home-screen button and returns the screen that click started. playRounds() repeats bet
 * rounds from a fixed balance and works out the expected coins from the round clip's file-name
 * ending. All screens play into one VideoSurfaceView held by the application, so video() reads the
 * current clip whichever screen is in front, and CoinStore.balance is static state that the tests
 * set and read directly.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GamesTest extends AppTestBase {
	/**
	 * The view comes from the MyApp object rather than from a screen, so home and game screens are
	 * checked through the same instance.
	 */
	private static VideoSurfaceView video() {
		return ((MyApp) RuntimeEnvironment.getApplication()).getVideoView();
	}

	/** Opens a screen from its home-screen button. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(int button) throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(button).performClick();
		// The cast to T is unchecked and erased, so a caller whose T does not match the screen the
		// button opens gets a ClassCastException at its own assignment, not here.
		T screen = (T) follow(home).get();
		// Lets work the new screen posted while starting run before any assertion reads its views.
		idle(0);
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Plays rounds of a bet game until it has seen a win and a loss, checking each one: the coins
	 * move by the bet (a loss only when they cover it), the count shows 3 s later, and when the
	 * round's video ends the loop plays, the controls are back and the bet is 5 again.
	 */
	private static void playRounds(Activity game, int choice, String loop, String winEnd, String lossEnd,
			int coinsBefore, boolean doubled) {
		boolean won = false, lost = false;
		// Stops as soon as both outcomes have been seen, or after 60 rounds; if one never came,
		// the assertTrue after the loop fails.
		for (int i = 0; i < 60 && !(won && lost); i++) {
			// Every round starts from the same balance, so with 500 coins and a bet of 5 a win
			// must give 505 and a loss 495.
			CoinStore.balance.setCoins(coinsBefore);
			if (doubled) {
				game.findViewById(R.id.doubleButton).performClick();
				// The doubled bet shows as 10 in the bet label before the choice is tapped, and
				// the later check expects it back at 5.
				assertEquals("10", text(game, R.id.winnersLosersTextView));
			}
			int bet = doubled ? 10 : 5;
			game.findViewById(choice).performClick();
			// The dice screen needs 1000 ms after the tap before its round clip is current; the
			// other games switch at once.
			idle(game instanceof DiceActivity ? 1000 : 0);
			String round = video().currentVideo;
			assertEquals(View.INVISIBLE, game.findViewById(R.id.gameLayout).getVisibility());
			int expected = coinsBefore;
			// A clip that ends in neither suffix, such as a draw, leaves the expected balance
			// unchanged.
			if (round.endsWith(winEnd)) {
				won = true;
				expected += bet;
			} else if (round.endsWith(lossEnd)) {
				lost = true;
				// A loss takes the bet only when the coins cover it: with 8 coins and a doubled
				// bet of 10, a loss leaves 8.
				expected -= bet <= coinsBefore ? bet : 0;
			}
			// The clip name is the failure message, so a wrong balance shows which round caused
			// it.
			assertEquals(round, expected, CoinStore.balance.getCoins());
			idle(3000);
			// The total label is checked only when the balance moved.
			if (expected != coinsBefore) {
				assertEquals(String.valueOf(expected), text(game, R.id.totalGoldtTextView));
			}
			// After 3000 ms the round clip is over, so the loop is back, the controls show again
			// and a doubled bet has fallen back to 5.
			assertEquals(loop, video().currentVideo);
			assertEquals(View.VISIBLE, game.findViewById(R.id.gameLayout).getVisibility());
			assertEquals("5", text(game, R.id.winnersLosersTextView));
		}
		assertTrue(won && lost);
		CoinStore.load(game);
	}

	@Test
	public void moraOpeningSkipsAndRoundsPayTheBet() throws Exception {
		MoraActivity mora = open(R.id.moraButton);
		// The mora screen starts with its opening clip, and a tap on the menu layout jumps
		// straight to the loop without waiting for the clip to end.
		assertEquals("jian-kaichang.mp4", video().currentVideo);
		mora.findViewById(R.id.menu_layout).performClick();
		assertEquals("jian0.mp4", video().currentVideo);
		idle(0);
		playRounds(mora, R.id.clothButton, "jian0.mp4", "2.mp4", "1.mp4", 500, false);
	}

	@Test
	public void guessCandyRoundsPayTheBet() throws Exception {
		GuessCandyActivity candy = open(R.id.guessCandyButton);
		// Waits one clip length so the opening gives way to the candy loop.
		idle(VIDEO_MS);
		assertEquals("cai0.mp4", video().currentVideo);
		// Here the win clip ends in 1.mp4 and the loss clip in 2.mp4, the reverse of mora.
		playRounds(candy, R.id.yelloButton, "cai0.mp4", "1.mp4", "2.mp4", 500, false);
	}

	@Test
	public void diceRoundsPayTheBet() throws Exception {
		DiceActivity dice = open(R.id.diceButton);
		idle(VIDEO_MS);
		assertEquals("shai0.mp4", video().currentVideo);
		dice.findViewById(R.id.bigButton).performClick();
		// Tapping big shows the progress view, and after 4000 ms it is hidden again before the
		// rounds on small begin.
		assertEquals(View.VISIBLE, dice.findViewById(R.id.progressView).getVisibility());
		idle(4000);
		assertEquals(View.INVISIBLE, dice.findViewById(R.id.progressView).getVisibility());
		playRounds(dice, R.id.smallButton, "shai0.mp4", "shai2.mp4", "shai1.mp4", 500, false);
	}

	@Test
	public void leavingDuringARollKeepsTheHomeScreensVideo() throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(R.id.diceButton).performClick();
		ActivityController<? extends Activity> dice = follow(home);
		idle(VIDEO_MS);
		// Starts a roll and then leaves by the home button while it runs; after the dice screen
		// pauses and home resumes, the roll must not replace the home loop 2000 ms later.
		dice.get().findViewById(R.id.bigButton).performClick();
		dice.get().findViewById(R.id.shouyeButton).performClick();
		dice.pause();
		home.resume();
		idle(2000);
		assertEquals("shouye-kong.mp4", video().currentVideo);
	}

	@Test
	public void waterGunEndsTheGameAfterTheThirdWin() throws Exception {
		WaterGunActivity gun = open(R.id.waterGunButton);
		assertEquals("qiang0.mp4", video().currentVideo);
		// Each left tap gets 3000 ms to finish; winCount is read straight from the screen until it
		// reaches 2.
		for (int i = 0; i < 60 && gun.winCount < 2; i++) {
			gun.findViewById(R.id.leftButton).performClick();
			idle(3000);
		}
		assertEquals(2, gun.winCount);
		while (!video().currentVideo.equals("qiang-jieshu.mp4")) {
			gun.findViewById(R.id.rightButton).performClick();
			idle(0);
			// A qiang-you2.mp4 round is a win and must lead to the end clip after one clip length;
			// any other round goes back to the loop.
			boolean won = video().currentVideo.equals("qiang-you2.mp4");
			idle(VIDEO_MS);
			assertEquals(won ? "qiang-jieshu.mp4" : "qiang0.mp4", video().currentVideo);
		}
		// While the end clip plays the controls stay hidden; when it ends the loop returns, the
		// controls show again and winCount is back at 0, so bet rounds work as usual.
		assertEquals(View.INVISIBLE, gun.findViewById(R.id.gameLayout).getVisibility());
		idle(VIDEO_MS);
		assertEquals("qiang0.mp4", video().currentVideo);
		assertEquals(View.VISIBLE, gun.findViewById(R.id.gameLayout).getVisibility());
		assertEquals(0, gun.winCount);
		playRounds(gun, R.id.leftButton, "qiang0.mp4", "2.mp4", "1.mp4", 500, false);
	}

	@Test
	public void doubledBetsAndLossesTheCoinsDoNotCover() throws Exception {
		MoraActivity mora = open(R.id.moraButton);
		idle(VIDEO_MS);
		mora.findViewById(R.id.doubleButton).performClick();
		// The first tap switches the double button to its highlighted background, and the second
		// tap turns doubling off again, as the bet label of 5 shows.
		assertEquals(R.drawable.shuangbei_high, shadowOf(mora.findViewById(R.id.doubleButton).getBackground())
				.getCreatedFromResId());
		mora.findViewById(R.id.doubleButton).performClick();
		assertEquals("5", text(mora, R.id.winnersLosersTextView));
		playRounds(mora, R.id.stoneButton, "jian0.mp4", "2.mp4", "1.mp4", 500, true);
		// A starting balance of 8, below the doubled bet of 10, checks that losses then leave the
		// coins alone while wins still add 10.
		playRounds(mora, R.id.scissorsButton, "jian0.mp4", "2.mp4", "1.mp4", 8, true);
	}

	@Test
	public void pinchFeetPlaysTwoTouchesInTurnInsideTheFootArea() throws Exception {
		PinchFeetActivity feet = open(R.id.pinchFeetButton);
		View menu = feet.findViewById(R.id.menu_layout);
		VideoSurfaceView video = video();
		long now = SystemClock.uptimeMillis();
		// One touch is at the bottom centre of the video and one 2 px from the top, both as
		// ACTION_DOWN events.
		MotionEvent foot = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, video.getWidth() / 2f,
				video.getHeight() - 2f, 0);
		MotionEvent head = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, video.getWidth() / 2f, 2f, 0);
		// A zero height would put both touches at the same place, so the layout must have given
		// the video a size.
		assertTrue(video.getHeight() > 0);
		// The menu's touch listener is called directly, without view dispatch; this first foot
		// touch leaves the loop clip current.
		shadowOf(menu).getOnTouchListener().onTouch(menu, foot);
		assertEquals("jiao0.mp4", video.currentVideo);
		idle(0);
		shadowOf(menu).getOnTouchListener().onTouch(menu, head);
		// A touch near the top is outside the foot area and starts nothing.
		assertEquals("jiao0.mp4", video.currentVideo);
		// Touches in the foot area alternate between two clips; each hides the controls until it
		// ends and the loop returns.
		for (String touch : new String[] { "jiao1.mp4", "jiao2.mp4", "jiao1.mp4" }) {
			shadowOf(menu).getOnTouchListener().onTouch(menu, foot);
			assertEquals(touch, video.currentVideo);
			assertEquals(View.INVISIBLE, feet.findViewById(R.id.gameLayout).getVisibility());
			idle(VIDEO_MS);
			assertEquals("jiao0.mp4", video.currentVideo);
			assertEquals(View.VISIBLE, feet.findViewById(R.id.gameLayout).getVisibility());
		}
	}

	@Test
	public void fruitCostsAHundredCoinsAfterAsking() throws Exception {
		FruitActivity fruit = open(R.id.sendFruitButton);
		assertEquals("shui0.mp4", video().currentVideo);
		// In the fruit dialog dialog_postbtn leaves the balance alone and dialog_negabtn confirms
		// the purchase, which takes 100 coins and plays shui2.mp4.
		fruit.findViewById(R.id.strawberryButton).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_postbtn).performClick();
		assertEquals(500, CoinStore.balance.getCoins());
		fruit.findViewById(R.id.strawberryButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		assertEquals("shui2.mp4", video().currentVideo);
		assertEquals(400, CoinStore.balance.getCoins());
		assertEquals(View.INVISIBLE, fruit.findViewById(R.id.gameLayout).getVisibility());
		idle(0);
		idle(VIDEO_MS);
		assertEquals("shui0.mp4", video().currentVideo);
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.gameLayout).getVisibility());
	}

	@Test
	public void fruitWithTooFewCoinsOpensTheShop() throws Exception {
		FruitActivity fruit = open(R.id.sendFruitButton);
		// 99 coins is one short of the 100 price, so confirming charges nothing, plays no clip,
		// opens the shop and shows the gold_inadequate toast.
		CoinStore.balance.setCoins(99);
		fruit.findViewById(R.id.durianButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		assertEquals(99, CoinStore.balance.getCoins());
		assertEquals("shui0.mp4", video().currentVideo);
		assertTrue(fruit.shoppingCartDialog.isShowing());
		assertEquals(fruit.getString(R.string.gold_inadequate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void busyVideoHoldsBackAndTapsWhileHomeAndBackClose() throws Exception {
		GuessCandyActivity candy = open(R.id.guessCandyButton);
		// play(true, ...) starts a clip on the shared view; while it runs the back key is consumed
		// and the back button does not close the screen.
		video().play(true, "cai0.mp4");
		assertTrue(candy.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		candy.findViewById(R.id.backButton).performClick();
		assertFalse(candy.isFinishing());
		// Once pending work has run, the home button closes the screen.
		idle(0);
		candy.findViewById(R.id.shouyeButton).performClick();
		assertTrue(candy.isFinishing());
	}
}
