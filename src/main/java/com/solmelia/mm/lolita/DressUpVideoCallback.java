/*
 * Chooses the next dress-up video each time one finishes, and leaves the screen on a video error.
 * The same test runs for outfits 1 to 4 in turn. A branch matches if the finished video is that
 * outfit's first named video, or if the outfit is selected and the finished video is not its
 * second named video. Style mode then shows styleLayout and plays a third video. Otherwise the
 * outfit is reset and the second video plays, both from activity.startPosition.
 * refreshPurchaseState runs after every branch, including when none matches.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class DressUpVideoCallback
    implements VideoCompletionListener
{

    DressUpVideoCallback(DressUpActivity activity)
    {
        this.activity = activity;
    }

    public final void onVideoCompleted()
    {
        // Example: with selectedOutfit 2, this test fails on both sides, because the finished
        // video is not outfit 1's first video and the outfit is not 1. The next test then matches
        // unless currentVideo is outfit 2's second video. When that second video itself finishes,
        // no outfit branch matches, so only refreshPurchaseState runs.
        if("fu1+huanzhuang,699929".equals(activity.videoView.currentVideo) || activity.selectedOutfit == 1 && !"fu1-wuliaozhuang,563089".equals(activity.videoView.currentVideo))
            if(activity.styleMode)
            {
                activity.styleLayout.setVisibility(View.VISIBLE);
                activity.videoView.play(true, "fu1+xiu0,203138", activity.startPosition);
            } else
            {
                // resetOutfit runs before the next video starts, so the outfit is back in its
                // reset state when the second video begins.
                DressUpActivity.resetOutfit(activity);
                activity.videoView.play(true, "fu1-wuliaozhuang,563089", activity.startPosition);
            }
        else
        if("fu2+huanzhuang,774154".equals(activity.videoView.currentVideo) || activity.selectedOutfit == 2 && !"fu2-wuliaozhuang,707806".equals(activity.videoView.currentVideo))
            if(activity.styleMode)
            {
                activity.styleLayout.setVisibility(View.VISIBLE);
                activity.videoView.play(true, "fu2+xiu0,247267", activity.startPosition);
            } else
            {
                DressUpActivity.resetOutfit(activity);
                activity.videoView.play(true, "fu2-wuliaozhuang,707806", activity.startPosition);
            }
        else
        if("fu3+huanzhuang,677028".equals(activity.videoView.currentVideo) || activity.selectedOutfit == 3 && !"fu3-wuliao,552498".equals(activity.videoView.currentVideo))
            if(activity.styleMode)
            {
                activity.styleLayout.setVisibility(View.VISIBLE);
                activity.videoView.play(true, "fu3+xiu0,236716", activity.startPosition);
            } else
            {
                DressUpActivity.resetOutfit(activity);
                activity.videoView.play(true, "fu3-wuliao,552498", activity.startPosition);
            }
        else
        if("fu4+huanzhuang,665194".equals(activity.videoView.currentVideo) || activity.selectedOutfit == 4 && !"fu4-wuliaozhuang,775488".equals(activity.videoView.currentVideo))
        {
            if(activity.styleMode)
            {
                activity.styleLayout.setVisibility(View.VISIBLE);
                activity.videoView.play(true, "fu4+xiu0,236917", activity.startPosition);
            } else
            {
                DressUpActivity.resetOutfit(activity);
                activity.videoView.play(true, "fu4-wuliaozhuang,775488", activity.startPosition);
            }
        } else
        if("fu-kaichang.mp4".equals(activity.videoView.currentVideo))
            activity.videoView.play(true, "fu0.mp4");
        DressUpActivity.refreshPurchaseState(activity);
    }

    public final void onVideoError()
    {
        // The toast uses the application context because the activity finishes right after, so a
        // playback failure always ends this screen.
        ToastUtil.makeToast(activity.getApplicationContext(), activity.getResources().getString(R.string.video_abnormal)).show();
        activity.finish();
    }

    private final DressUpActivity activity;
}
