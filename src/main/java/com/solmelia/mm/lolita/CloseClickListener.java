/*
 * Click handler that closes the owning MainActivity1 by calling its finish() whenever the bound
 * view is tapped.
 */
package com.solmelia.mm.lolita;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  CloseClickListener(MainActivity1 mainActivity)
  {
    activity = mainActivity;
    
  }

  public final void onClick(View v)
  {
    this.activity.finish();
  }

private final MainActivity1 activity;
}
