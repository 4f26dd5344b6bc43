/*
 * A TextView with no added behaviour; its attribute-set constructor lets layouts inflate it from
 * XML.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView {
    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
