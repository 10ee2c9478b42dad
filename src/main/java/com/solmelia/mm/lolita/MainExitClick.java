package com.solmelia.mm.lolita;

import android.view.View;

/**
 * Click listener that calls finish on MainActivity, which closes that screen.
 */
final class MainExitClick implements android.view.View.OnClickListener {
	final MainActivity activity;
	
	MainExitClick(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		
		// 退出
		activity.finish();
		
	}
}
