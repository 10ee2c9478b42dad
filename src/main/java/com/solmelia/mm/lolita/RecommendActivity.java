/*
 * Full-screen list screen. It reads the screen width, takes the shared video view from the
 * application object, wires item clicks to ListItemClickListener and starts RecommendListLoader to
 * fill the list. While the shared video view reports busy, both the back button click and the Back
 * key are ignored. Pause and resume are reported to the Umeng analytics agent.
 */
package com.solmelia.mm.lolita;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solmelia.mm.lolita.adapter.RecommendAdapter;
import com.solmelia.mm.lolita.view.CompleteListView;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

public class RecommendActivity extends BaseActivity{
	protected RecommendAdapter adapter;
	private MyApp app;
	private VideoSurfaceView videoView;
	int screenWidth;

	CompleteListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android throws if a
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.recommend_activity);
		
		DisplayMetrics dm = new DisplayMetrics();   
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
        screenWidth = dm.widthPixels;
		
		// The cast requires the application class to be MyApp; otherwise onCreate fails with a
		// ClassCastException.
		app = (MyApp) this.getApplicationContext();
		videoView = app.getVideoView();
		
		listView = (CompleteListView)this.findViewById(R.id.listView);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
		// The loader is started last, after the list view and its click listener exist.
		new RecommendListLoader(this).start();
	}
	
	public void onClick(View v) {
		// The busy check covers every click, so nothing here reacts while the shared video is
		// busy.
		if(! videoView.busy){
			switch(v.getId()){
				case R.id.backButton:{
					finish();
				} break;
				default: break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:{
				// Returning true while busy consumes Back, so the screen cannot close during
				// playback.
				if(videoView.busy){
					result = true;
				} else{
					result = super.onKeyDown(keyCode, event);
				}
			} break;
			default: {
				// Every other key returns false without calling super, which reports it as
				// unhandled here.
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
