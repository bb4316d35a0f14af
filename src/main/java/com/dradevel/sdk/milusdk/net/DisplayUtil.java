package com.dradevel.sdk.milusdk.net;

import android.content.Context;

import app.brilefen.ui.ScreenHelper;

/**
 * Unit conversions for layouts built in code, such as LoadingDialog's padding.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded: 310 dp gives 620 px at density 2.0.
     */
    public static int dip2px(Context context, float dpValue) {
        return ScreenHelper.getInstance(context).dpToPx(dpValue);
    }
}
