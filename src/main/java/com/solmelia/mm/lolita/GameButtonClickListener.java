/*
 * Routes taps on the main screen's game buttons to their activities. The tapped view's id picks
 * one of seven activity classes, and that class is started with an explicit Intent. Nothing
 * happens while the activity's videoView reports busy. After a launch, an open main dialog is
 * dismissed and MainActivity1.onDialogDismissed is notified.
 */
package com.solmelia.mm.lolita;

import android.content.Intent;
import android.view.View;

final class GameButtonClickListener
  implements View.OnClickListener
{
  GameButtonClickListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
  }

  public final void onClick(View paramView)
  {
    // Every tap is ignored while a video is busy, so neither a launch nor a dialog dismissal
    // happens then.
    if (!this.activity.videoView.busy)
    {
      Intent localIntent = new Intent();
      // An id not listed here starts nothing, but it still reaches the dialog check below.
      switch (paramView.getId())
      {
      case R.id.moraButton:
        localIntent.setClass(this.activity, MoraActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.guessCandyButton:
        localIntent.setClass(this.activity, GuessCandyActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.diceButton:
        localIntent.setClass(this.activity, DiceActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.waterGunButton:
        localIntent.setClass(this.activity, WaterGunActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.sendFruitButton:
        localIntent.setClass(this.activity, FruitActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.clothingButton:
        localIntent.setClass(this.activity, DressUpActivity.class);
        this.activity.startActivity(localIntent);
        break;
      case R.id.danceButton:
        localIntent.setClass(this.activity, DanceActivity.class);
        this.activity.startActivity(localIntent);
      }
      // Checking both null and isShowing means dismiss runs only on a dialog that exists and is on
      // screen; the static callback then lets the activity react to the close.
      if ((this.activity.dialog != null) && (this.activity.dialog.isShowing()))
      {
        this.activity.dialog.dismiss();
        MainActivity1.onDialogDismissed(this.activity);
      }
    }
  }

private final MainActivity1 activity;
}
