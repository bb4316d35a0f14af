package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title that keeps its marquee running: it always reports itself focused, so a long title set
 * with ellipsize="marquee" and singleLine scrolls.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Only the reported state changes; the view takes no real focus or key input from other
        // views.
        return true;
    }
}
