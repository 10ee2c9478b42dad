/*
 * Picks the next clip when a MainActivity video ends: the end of shouye-kaichang.mp4 starts
 * shouye-kong.mp4, and the end of any other clip does nothing.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class MainVideoListener implements VideoCompletionListener {

	final MainActivity activity;

	MainVideoListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onVideoError() {

	}

	@Override
	public void onVideoCompleted() {
		// 这里videoView监听所有视频播放结束事件，并根据下一步动画 选择下一个视频播放
		if("shouye-kaichang.mp4".equals(activity.videoView.currentVideo)) {
			activity.videoView.play(true, "shouye-kong.mp4");
		}
	}
}
