/*
 * Checks three pieces in isolation under the shared Robolectric setup. These are the coin store's
 * save and load round trip, VideoSurfaceView's start position, looping and error path, and
 * ToastUtil.show's timed hide.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CoreTest extends AppTestBase {
	@Test
	public void coinsAndDiamondsAreKeptAcrossStarts() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// Preferences start empty in each test, so the load in setUpHost gives the defaults.
		assertEquals(CoinStore.START_COINS, CoinStore.balance.getCoins());
		assertEquals(0, CoinStore.balance.getDiamonds());
		CoinStore.balance.setCoins(123);
		CoinStore.balance.setDiamonds(7);
		CoinStore.save(app);
		// Zeroing the balance first proves the following load reads the stored values, not
		// leftovers in memory.
		CoinStore.balance.setCoins(0);
		CoinStore.balance.setDiamonds(0);
		CoinStore.load(app);
		assertEquals(123, CoinStore.balance.getCoins());
		assertEquals(7, CoinStore.balance.getDiamonds());
	}

	@Test
	public void videoViewStartsAtTheGivenPositionAndReportsAVideoThatCannotPlay() throws Exception {
		VideoSurfaceView video = startHome().get().videoView;
		final boolean[] failed = { false };
		video.setCompletionListener(new VideoCompletionListener() {
			public void onVideoCompleted() {
			}

			public void onVideoError() {
				failed[0] = true;
			}
		});
		video.play(true, "re0.mp4", 400);
		// Idling runs the prepare callback, which seeks and starts.
		idle(0);
		// 400 matches the start position passed to play, showing that onPrepared seeked there.
		assertEquals(400, lastMedia.getCurrentPosition());
		assertTrue(lastMedia.isLooping());
		assertFalse(video.busy);

		File missing = new File(VideoSurfaceView.getVideoDir(RuntimeEnvironment.getApplication()), "none.mp4");
		// With the exception registered, setDataSource throws for this path.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new IOException("no file"));
		video.play(false, "none.mp4");
		// No idle is needed because play reports the failure synchronously.
		assertTrue(failed[0]);
		assertFalse(video.busy);
	}

	@Test
	public void resultImageShowsThenHides() throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(R.id.moraButton).performClick();
		MoraActivity mora = (MoraActivity) follow(home).get();
		ImageView image = (ImageView) mora.findViewById(R.id.imageView);
		ToastUtil.show(mora, image, R.drawable.plus_ten);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.plus_ten, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Two seconds passes the 1500 ms delay, so the posted hide has run.
		idle(2000);
		assertEquals(View.INVISIBLE, image.getVisibility());
	}
}
