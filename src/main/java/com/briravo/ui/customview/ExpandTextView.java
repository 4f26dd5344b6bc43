/*
 * A TextView adding nothing yet; the two-argument constructor is what XML inflation calls.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {
    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
