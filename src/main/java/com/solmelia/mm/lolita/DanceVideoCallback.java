/*
 * Sends the dance screen back to its idle clip "re0.mp4" when playback ends.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class DanceVideoCallback implements VideoCompletionListener {
    private final DanceActivity activity;

    DanceVideoCallback(final DanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCompleted() {
        // After the intro clip only the clip changes; after any other non-null clip except the
        // idle one the round is also reset; completion of the idle clip or a null clip does
        // nothing.
        if ("re-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "re0.mp4");
        } else if (activity.videoView.currentVideo != null && !"re0.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "re0.mp4");
            activity.resetRound();
        }
    }

    @Override
    public void onVideoError() {
        //Nothing
    }
}
