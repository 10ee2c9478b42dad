package com.solmelia.mm.lolita;

import com.solmelia.mm.lolita.view.VideoCompletionListener;

final class IntroVideoListener
  implements VideoCompletionListener
{
  IntroVideoListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
  }

  // After the opening video ends, switch to the idle loop video
  @Override
  public final void onVideoCompleted()
  {
    if ("shouye-kaichang.mp4".equals(activity.videoView.currentVideo))
      activity.videoView.play(true, "shouye-kong.mp4");
  }

  @Override
  public final void onVideoError()
  {
  }

private final MainActivity1 activity;
}
