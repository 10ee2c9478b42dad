/*
 * A plain Button subclass that can be used from layout XML and adds no behaviour.
 */
package com.solmelia.mm.lolita.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** 游戏中使用的按钮. */
public class MyButton extends Button {
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
