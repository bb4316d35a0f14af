package com.dradevel.sdk.milusdk.util;

import android.app.Activity;

/**
 * Status bar calls that only touch the window, so they are safe before setContentView.
 */
public class StatusBarCompat {

    /**
     * Changes nothing below API 21.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        StatusBarUtil.setStatusBarColor(activity, statusColor);
    }

    /**
     * Also lays the content out behind the status bar.
     */
    public static void translucentStatusBar(Activity activity) {
        StatusBarUtil.setTranslucentStatus(activity);
    }
}
