/*
 * Touch handler for the dress-up screen. When an outfit from 1 to 4 is selected and the activity
 * is not busy, it sends each event to the style or dress handling, depending on styleMode.
 * Otherwise, a touch while the named intro video plays switches to the other named video.
 */
package com.solmelia.mm.lolita;

import android.view.MotionEvent;
import android.view.View;

final class DressUpTouchListener
    implements android.view.View.OnTouchListener
{

    DressUpTouchListener(DressUpActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(activity.selectedOutfit > 0 && activity.selectedOutfit < 5 && !activity.busy)
        {
            if(activity.styleMode)
                activity.handleStyleTouch(event);
            else
                activity.handleDressTouch(event);
        } else
        if(activity.videoView.isPlaying("fu-kaichang.mp4"))
            activity.videoView.play(true, "fu0.mp4");
        // Returning true for every event makes this view consume all touches, even those that
        // match no branch.
        return true;
    }

    private final DressUpActivity activity;
}
