/*
 * Robolectric tests of the recommend and help screens. The recommend screen fetches its list over
 * HTTP from the base class's server, off the main thread, so waitFor polls with real sleeps and
 * idles the looper to deliver the results. Native graphics mode makes bitmap pixels readable, and
 * pointing the proxy port at a closed socket simulates a server that does not answer.
 */
package com.solmelia.mm.lolita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solmelia.mm.lolita.view.CompleteListView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendTest extends AppTestBase {
	private static RecommendActivity openRecommend() throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(R.id.recommendButton).performClick();
		return (RecommendActivity) follow(home).get();
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, idling between polls so results posted from the
	 * fetch thread arrive; it never fails by itself, and on timeout the following assertions fail
	 * instead.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(0);
		}
	}

	@Test
	public void listFromTheServerLeavesThisGameOutAndLoadsLogos() throws Exception {
		RecommendActivity recommend = openRecommend();
		CompleteListView list = recommend.listView;
		waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// Exactly two rows are expected, in the order checked below.
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("拼图乐园", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("极速赛车",
				((TextView) adapter.getView(1, null, list).findViewById(R.id.nameTextView)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.logoImageView);
		// Logos load later than the rows, so this waits until pixel (2, 2) has the expected
		// colour; the logo width is screenWidth * 0.09 truncated, 43 px on a 480 px screen.
		waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(2, 2) == Color.rgb(60, 160, 220));
		Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
		assertEquals(Color.rgb(60, 160, 220), shown.getPixel(2, 2));
		assertEquals((int) (recommend.screenWidth * 0.09f), shown.getWidth());
	}

	@Test
	public void tappingARowOpensThatGame() throws Exception {
		RecommendActivity recommend = openRecommend();
		waitFor(() -> recommend.listView.getAdapter() != null);
		// Position 1 is the second row, and its click must start an ACTION_VIEW intent for that
		// game's page.
		recommend.listView.performItemClick(null, 1, 1);
		Intent open = shadowOf(recommend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://203.0.113.10/gamedata/src/game/racing.html", open.getDataString());
	}

	@Test
	public void serverThatDoesNotAnswerLeavesTheListEmptyAndTheScreenOpen() throws Exception {
		// Binding port 0 gets a free port; closing it at once and using it as the HTTP proxy port
		// makes every request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			RecommendActivity recommend = openRecommend();
			// There is nothing to wait for, so a fixed 500 ms passes; the adapter stays null and
			// the screen stays open.
			Thread.sleep(500);
			idle(0);
			assertNull(recommend.listView.getAdapter());
			assertFalse(recommend.isFinishing());
		} finally {
			// Points the proxy back at the test server so later tests are not affected by the
			// closed port.
			server.useAsProxy();
		}
	}

	@Test
	public void helpShowsItsPage() throws Exception {
		ActivityController<MainActivity> home = startHome();
		home.get().findViewById(R.id.helpButton).performClick();
		HelpActivity help = (HelpActivity) follow(home).get();
		WebView page = (WebView) help.findViewById(R.id.webView);
		assertEquals("file:///android_asset/html/help_girl.html", shadowOf(page).getLastLoadedUrl());
		// Checks that the help asset exists and holds the word the test looks for; readAllBytes
		// needs Java 9 or later.
		assertTrue(new String(help.getAssets().open("html/help_girl.html").readAllBytes(), "UTF-8").contains("猜拳"));
		help.findViewById(R.id.backButton).performClick();
		assertTrue(help.isFinishing());
	}
}
