/*
 * Runnable that opens ViewActivity and finishes the welcome screen, so Back from the next screen
 * does not return to it.
 */
package com.solmelia.mm.lolita;

import android.content.Intent;

final class WelcomeNavigator implements Runnable {
	private final WelcomeActivity activity;

	WelcomeNavigator(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, ViewActivity.class));    
		activity.finish();
	}
	}
