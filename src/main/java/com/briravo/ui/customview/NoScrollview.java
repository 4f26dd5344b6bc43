/*
 * A ScrollView with no added behaviour; its attribute-set constructor lets XML layouts inflate it.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoScrollview extends ScrollView {
    public NoScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
