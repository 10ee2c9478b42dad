/*
 * Picks the next clip whenever one of GuessCandyActivity's videos ends. After the opening clip it
 * plays the idle clip cai0.mp4. After any other named clip except cai0.mp4 it returns to idle and
 * resets the guessing round.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class GuessCandyVideoListener implements VideoCompletionListener {

	final GuessCandyActivity activity;

	GuessCandyVideoListener(GuessCandyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onVideoError() {

	}

	@Override
	public void onVideoCompleted() {
		// 这里videoView监听所有视频播放结束事件，并根据下一步动画 选择下一个视频播放
		if("cai-kaichang.mp4".equals(activity.videoView.currentVideo)) {
			activity.videoView.play(true, "cai0.mp4");
		} else if(activity.videoView.currentVideo != null && !"cai0.mp4".equals(activity.videoView.currentVideo)) {
			activity.videoView.play(true, "cai0.mp4");
			// After a result clip, the round is reset, the counter label goes back to 5 and the
			// double button gets the shuangbei drawable again.
			GuessCandyActivity.resetGuessRound(activity);
			activity.winnersLosersView.setText("5");
			activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
		}
	}
}
