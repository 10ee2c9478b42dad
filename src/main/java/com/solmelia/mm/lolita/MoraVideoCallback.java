package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCallback;

final class MoraVideoCallback implements VideoCallback {
    private final MoraActivity activity;

    MoraVideoCallback(final MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        if ("jian-kaichang.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "jian0.mp4");
        } else if (activity.videoView.currentFile != null && !"jian0.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "jian0.mp4");
            activity.resetRound();
            activity.winnersLosersText.setText("5");
            activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
        }
    }

    @Override
    public void onPrepared() {
    }
}
