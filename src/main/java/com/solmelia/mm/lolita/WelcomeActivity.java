/*
 * Shows the full-screen welcome layout and posts WelcomeNavigator to run two seconds later on a
 * Handler created on the UI thread.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/** 启动页: 显示欢迎图片, 稍后打开视频页. */
public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome_activity);
		// The welcome image stays up for these 2000 ms before WelcomeNavigator runs.
		new Handler().postDelayed(new WelcomeNavigator(this), 2000);
	}
}
