/*
 * Sends the foot screen back to its idle clip "jiao0.mp4" when playback ends.
 */
package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class PinchFeetVideoCallback implements VideoCompletionListener {
    private final PinchFeetActivity activity;

    PinchFeetVideoCallback(final PinchFeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCompleted() {
        // After the intro only the clip changes; after any other non-null clip except the idle one
        // the round resets as well; idle or null completion does nothing.
        if ("jiao-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jiao0.mp4");
        } else if (activity.videoView.currentVideo != null && !"jiao0.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jiao0.mp4");
            activity.resetRound();
        }
    }

    @Override
    public void onVideoError() {
        //Nothing
    }
}
