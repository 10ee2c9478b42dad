package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCallback;

final class PinchFeetVideoCallback implements VideoCallback {
    private final PinchFeetActivity activity;

    PinchFeetVideoCallback(final PinchFeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        if ("jiao-kaichang.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "jiao0.mp4");
        } else if (activity.videoView.currentFile != null && !"jiao0.mp4".equals(activity.videoView.currentFile)) {
            activity.videoView.play(true, "jiao0.mp4");
            activity.resetRound();
        }
    }

    @Override
    public void onPrepared() {
        //Nothing
    }
}
