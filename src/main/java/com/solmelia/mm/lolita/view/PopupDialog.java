/*
 * A dialog with no title bar and a transparent window background, so only the supplied view shows.
 */
package com.solmelia.mm.lolita.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** 自定义弹出对话框, 内容为传入的view. */
public class PopupDialog extends Dialog {
	public PopupDialog(Context context, View view) {
		super(context);
		// This must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
