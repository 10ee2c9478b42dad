/*
 * Shows DanceActivity's billing results. A message whose what is 10000 carries a String, which is
 * shown in a long toast after a fixed prefix, and then the activity's progress dialog is closed;
 * other codes do nothing.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 用于计费的 handler，目的是为了更新计费结果提示信息
 * */
public final class DanceHandler extends Handler {

	private DanceActivity activity;

	public DanceHandler(Activity ac) {
		// The no-argument Handler constructor binds to the looper of the thread that builds it, so
		// messages are handled on that thread.
		super();
		// Throws ClassCastException unless the activity passed in is a DanceActivity.
		activity = (DanceActivity)ac;
	}

	/**
	 * 重写 handler 方法
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = "";
		switch (msg.what) {
		case 10000:
			result = (String) msg.obj;
			Toast.makeText(this.activity, "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd" + result, Toast.LENGTH_LONG)
				.show();
			
			activity.dismissProgressDialog();
			break;
		}
	}

}
