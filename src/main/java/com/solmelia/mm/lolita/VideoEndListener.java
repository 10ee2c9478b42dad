/*
 * Chains the dice screen's videos on completion: after shai-kaichang.mp4 it switches to shai0.mp4;
 * after any other non-null video except shai0.mp4 it also switches to shai0.mp4, ends the round,
 * resets the count to 5, sets the shuangbei background and shows the action layout.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class VideoEndListener implements VideoCompletionListener {
	final DiceActivity activity;

	VideoEndListener(DiceActivity diceActivity) {
		this.activity = diceActivity;
	}

	public final void onVideoCompleted() {
		if ("shai-kaichang.mp4".equals(this.activity.videoView.currentVideo)) {
			this.activity.videoView.play(true, "shai0.mp4");
		} else if ((this.activity.videoView.currentVideo != null)
				&& (!"shai0.mp4".equals(this.activity.videoView.currentVideo))) {
			this.activity.videoView.play(true, "shai0.mp4");
			this.activity.onRoundVideoEnd();
			this.activity.countText.setText("5");
			this.activity.doubleView
					.setBackgroundResource(R.drawable.shuangbei);
			this.activity.actionLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void onVideoError() {
	}
}
