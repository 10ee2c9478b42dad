/*
 * Broadcast receiver that, on every broadcast it gets, finishes whichever activity the given
 * BaseActivity holds in its currentActivity field when the broadcast is delivered.
 */
package com.solmelia.mm.lolita;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver
  extends BroadcastReceiver
{
  FinishReceiver(BaseActivity baseActivity)
  {
    super();
    activity = baseActivity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    this.activity.currentActivity.finish();
  }

private final BaseActivity activity;
}
