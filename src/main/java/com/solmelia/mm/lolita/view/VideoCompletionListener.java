package com.solmelia.mm.lolita.view;

/** 视频播放回调: 一个视频播放结束, 或无法播放. */
public interface VideoCompletionListener {
	void onVideoCompleted();

	void onVideoError();
}
