/*
 * Drives the whole startup path and saves a picture. It launches the app, allows two seconds for
 * the splash, then builds the screen each activity starts in turn. It idles for two video lengths
 * so the home screen's video is running. Both screens are laid out at 480×800 and drawn into one
 * bitmap, the video screen first, so the home screen lands on top.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: starts the app from its launcher intent under Robolectric, lets
 * the opening video play, and writes target/home.png, the home screen over the video screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		List<Activity> screens = new ArrayList<Activity>();
		ActivityController<? extends Activity> welcome = launch();
		// Two seconds of main-looper time let the launcher screen start the next activity.
		idle(2000);
		ActivityController<? extends Activity> view = follow(welcome);
		ActivityController<? extends Activity> home = follow(view);
		// 2 * VIDEO_MS is 2000 ms, enough for the opening video to finish and the next one to
		// start.
		idle(2 * VIDEO_MS);
		screens.add(view.get());
		screens.add(home.get());
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (Activity screen : screens) {
			View decor = screen.getWindow().getDecorView();
			// EXACTLY makes each decor view take the bitmap's size, whatever the emulated display
			// is.
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			decor.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The cast relies on the home screen being MainActivity.
		System.out.println("home screen up: " + home.get().getClass().getSimpleName() + ", playing "
				+ ((MainActivity) home.get()).videoView.currentVideo + "; picture in target/home.png");
	}
}
