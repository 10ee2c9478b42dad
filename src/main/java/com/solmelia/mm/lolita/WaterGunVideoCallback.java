package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCallback;

final class WaterGunVideoCallback implements VideoCallback {
    private final WaterGunActivity activity;

    WaterGunVideoCallback(final WaterGunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        if (activity.videoView.currentFile != null && !"qiang0.mp4".equals(activity.videoView.currentFile)) {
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
    public void onPrepared() {
        //Nothing
    }
}
