/*
 * Stand-in for China Telecom's eStore pay screen (a billing service, not rebuilt here).
 * It closes at once with extras resultCode and requestId; resultCode 0 or 1 means paid,
 * and it answers unpaid unless a test's own call sets resultCode.
 */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	/** Set only by a test; 0 or 1 means paid. */
	public static int resultCode = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", resultCode);
		data.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_OK, data);
		finish();
	}
}
