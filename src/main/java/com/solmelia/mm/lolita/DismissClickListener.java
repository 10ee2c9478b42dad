/*
 * Click handler that dismisses only the PopupDialog passed to its constructor. The activity and
 * its other views are left as they are.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.view.PopupDialog;

final class DismissClickListener
  implements View.OnClickListener
{
  DismissClickListener(MainActivity1 mainActivity, PopupDialog aDialog)
  {
    activity = mainActivity;
    dialog = aDialog;
  }

  public final void onClick(View paramView)
  {
    dialog.dismiss();
  }

private final PopupDialog dialog;
private final MainActivity1 activity;
}
