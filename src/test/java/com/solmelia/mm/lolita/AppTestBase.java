package com.solmelia.mm.lolita;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alipay.android.app.sdk.AliPay;
import com.estore.ui.CTEStoreSDKActivity;
import com.solmelia.mm.lolita.util.CoinStore;

import gameserver.GameServer;
import mm.purchasesdk.Purchase;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app under Robolectric as Android would: the host knows every video (the device's
 * decoder), the game's server stand-in answers through the JVM's proxy settings, and each
 * activity that the app starts is built from the intent it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final int VIDEO_MS = 1000;
	static GameServer server;
	/** The host's state of the last MediaPlayer the app made. */
	static ShadowMediaPlayer lastPlayer;
	static MediaPlayer lastMedia;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new GameServer(new File("stubs/gameserver/data"));
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpHost() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			lastMedia = player;
			lastPlayer = shadow;
		});
		Purchase.paid = false;
		AliPay.paid = false;
		CTEStoreSDKActivity.resultCode = 3;
		CoinStore.load(RuntimeEnvironment.getApplication());
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the launcher activity from the launcher intent. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return build(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Builds the activity that `from` started last; `from` is paused beneath it. */
	static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) throws Exception {
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		if (!from.get().isFinishing()) {
			from.pause();
		}
		return build(next);
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		idle(0);
		return controller;
	}

	/** The app's start: launcher, splash, video screen, home screen. Returns the home screen's controller. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> startHome() throws Exception {
		ActivityController<? extends Activity> welcome = launch();
		idle(2000);
		return (ActivityController<MainActivity>) follow(follow(welcome));
	}
}
