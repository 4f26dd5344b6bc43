/*
 * A FrameLayout adding nothing; the attribute-set constructor is the one XML inflation calls.
 */
package com.briravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardLayout extends FrameLayout {
    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
