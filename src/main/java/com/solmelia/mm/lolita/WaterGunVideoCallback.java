/*
 * Decides what follows a finished non-idle water-gun clip, based on the activity's win count.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class WaterGunVideoCallback implements VideoCompletionListener {
    private final WaterGunActivity activity;

    WaterGunVideoCallback(final WaterGunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCompleted() {
        if (activity.videoView.currentVideo != null && !"qiang0.mp4".equals(activity.videoView.currentVideo)) {
            // Below three wins the idle clip resumes and the round resets, showing 5 and the
            // default double-button background; at three or more, e.g. winCount 3, the ending clip
            // plays with false and the game-over screen shows, with no reset.
            if (activity.winCount < 3) {
                activity.videoView.play(true, "qiang0.mp4");
            }

            if (activity.winCount >= 3) {
                activity.videoView.play(false, "qiang-jieshu.mp4");
                activity.showGameOver();
            } else {
                activity.resetRound();
                activity.winnersLosersTextView.setText("5");
                activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
            }
        }
    }

    @Override
    public void onVideoError() {
        //Nothing
    }
}
