/*
 * Shows the bundled help page in a WebView over a transparent background. The back button and back
 * key are blocked while the shared video view reports busy.
 */
package com.solmelia.mm.lolita;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solmelia.mm.lolita.view.VideoSurfaceView;

public class HelpActivity extends BaseActivity {
	private VideoSurfaceView videoView;
	private MyApp app;
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.help_activity);
		app = (MyApp)this.getApplicationContext();
		videoView = app.getVideoView();

		webView=(WebView)findViewById(R.id.webView);
 		// Colour 0 is fully transparent ARGB, so the layout behind shows through the page.
 		webView.setBackgroundColor(0);
 		WebSettings wvSetting=webView.getSettings();
 		wvSetting.setLoadWithOverviewMode(true); 
		// Loaded from the app's assets folder, so no network is needed.
		this.webView.loadUrl("file:///android_asset/html/help_girl.html");
	}
	
	public void onClick(View v) {
		
		if(videoView.busy) return;
		
		switch (v.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is swallowed while video is busy; every other key returns false, reporting
				// it unhandled.
				if (videoView.busy) {
					return true;
				}
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
