/*
 * An AbastractDragFloatActionButton that names its layout view_my_button, resolved at runtime
 * through ResourceUtil, and does nothing with the view passed to renderView.
 */
package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradevel.sdk.milusdk.util.ResourceUtil;

public class MyButton extends AbastractDragFloatActionButton {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "view_my_button");
    }

    @Override
    public void renderView(View view) {

    }
}
