/*
 * Registers a FinishReceiver for ACTION_FINISH when a page is created and unregisters it when the
 * page is destroyed, so the receiver lives exactly as long as its page.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

/** 大部分页面的基类: 收到结束广播时关闭当前页面. */
public class BaseActivity extends Activity {
	static final String ACTION_FINISH = "com.solmelia.mm.lolita.FINISH";
	Activity currentActivity;
	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		finishReceiver = new FinishReceiver(this);
		// RECEIVER_NOT_EXPORTED limits this filter to broadcasts sent from inside this app.
		registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH), RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
