/*
 * Returns the Mora screen to its idle clip "jian0.mp4" after playback and restores the round's
 * starting display after a round clip.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class MoraVideoCallback implements VideoCompletionListener {
    private final MoraActivity activity;

    MoraVideoCallback(final MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCompleted() {
        if ("jian-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jian0.mp4");
        } else if (activity.videoView.currentVideo != null && !"jian0.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jian0.mp4");
            activity.resetRound();
            activity.winnersLosersText.setText("5");
            activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
        }
    }

    @Override
    public void onVideoError() {
    }
}
