/*
 * When a dialog that uses this listener is cancelled, it calls the stored activity's onKeyDown
 * with the back key code, so the activity reacts as if back had been pressed.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.KeyEvent;

/**
 * 对话框取消时，向 Activity 模拟按下返回键
 * 
 */
public final class ActivityCancelListener implements OnCancelListener {

    Activity activity;

    public ActivityCancelListener(Activity activity) {

        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        // The event argument is null, so any onKeyDown override reached here must not read the
        // event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
