/*
 * Routes touches on the foot screen: while the idle clip plays they go to handleFootTouch, and
 * while the intro plays a touch skips straight to the idle clip.
 */
package com.solmelia.mm.lolita;

import android.view.MotionEvent;
import android.view.View;

final class PinchFeetTouchListener implements View.OnTouchListener {
    private final PinchFeetActivity activity;

    PinchFeetTouchListener(final PinchFeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if ("jiao0.mp4".equals(activity.videoView.currentVideo)) {
            activity.handleFootTouch(event);
        } else if (activity.videoView.isPlaying("jiao-kaichang.mp4")) {
            activity.videoView.play(true, "jiao0.mp4");
        }

        // Always consumes the event, so touches during any other clip are swallowed.
        return true;
    }
}
