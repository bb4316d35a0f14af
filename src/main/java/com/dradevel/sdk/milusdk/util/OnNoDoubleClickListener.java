package com.dradevel.sdk.milusdk.util;

import android.view.View;

import java.util.Calendar;

/**
 * Passes a click on to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME ms have passed
 * since the last click this listener accepted.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click exactly 1500 ms after the last accepted one is still dropped. Rejected clicks do
        // not restart the wait.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
