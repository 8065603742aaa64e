/*
 * A RelativeLayout that adds nothing of its own; the two-argument constructor is what lets layout
 * XML inflate it.
 */
package com.game.qyGame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The login screen's root layout (root_view).
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
