/*
 * Video completion listener for FruitActivity: when any clip other than shui0.mp4 ends, it starts
 * shui0.mp4 and notifies the activity, and it ignores errors.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class VideoPlayerCallback implements VideoCompletionListener {

	final FruitActivity activity;

	VideoPlayerCallback(FruitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onVideoCompleted() {
		// When shui0.mp4 itself ends, or no current video is recorded, no replay is started from
		// here.
		if (activity.videoView.currentVideo != null && !"shui0.mp4".equals(activity.videoView.currentVideo)) {
			activity.videoView.play(true, "shui0.mp4");
			activity.onVideoSwitched();
		}
	}

	@Override
	public void onVideoError() {

	}

}
