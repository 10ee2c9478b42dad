/*
 * Click handler that closes the activity it was built with by calling finish on it whenever the
 * attached view is clicked.
 */
package com.solmelia.mm.lolita;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener
{

    BackClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.finish();
    }

    private final BaseActivity activity;
}
