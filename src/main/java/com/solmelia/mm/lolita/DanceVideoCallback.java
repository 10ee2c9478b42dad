package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCallback;

final class DanceVideoCallback implements VideoCallback {
    private final DanceActivity activity;

    DanceVideoCallback(final DanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        if ("re-kaichang.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "re0.mp4");
        } else if (activity.videoView.currentFile != null && !"re0.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "re0.mp4");
            activity.resetRound();
        }
    }

    @Override
    public void onPrepared() {
        //Nothing
    }
}
