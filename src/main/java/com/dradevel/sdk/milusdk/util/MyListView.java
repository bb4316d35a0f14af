package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.util.AttributeSet;

import com.dradevel.sdk.milusdk.widget.ExpandListView;

/**
 * A ListView that shows all its rows at once (see ExpandListView), for use in layouts.
 */
public class MyListView extends ExpandListView {

    /**
     * This is the only constructor, so the view has to be inflated from XML.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
