package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * Static state of the floating ball. Only the floating position is written to SharedPreferences;
 * the icon and the shown flag live in memory and reset when the process restarts.
 */
public class SpUtil {

    public static SharedPreferences prefs;

    /**
     * Must be called before the floating position methods, because prefs is null until then.
     * It leaves the icon and the shown flag alone, as it runs on every MaiySDKManager.init.
     */
    public static void initSharedPreferences(Context context) {
        prefs = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
    }


    public synchronized static void setFloatingX(int x) {
        // commit writes before returning, unlike apply; the lock keeps the x and y writes from
        // interleaving.
        prefs.edit().putInt("FLOATING_X", x).commit();
    }

    public synchronized static void setFloatingY(int y) {
        prefs.edit().putInt("FLOATING_Y", y).commit();
    }


    /**
     * The ball icon from the server; set from a background thread, null when the download failed.
     */
    private static volatile Bitmap bitmap;

    /**
     * No lock is needed here: the field is volatile, so a bitmap set on a background thread is
     * seen by the UI thread.
     */
    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap b) {
        bitmap = b;
    }


    /**
     * False in every new process; it is only read and written through the synchronized accessors
     * below.
     */
    private static boolean showBall;

    public synchronized static boolean isShowBall() {
        return showBall;
    }

    public synchronized static void setShowBall(boolean show) {
        showBall = show;
    }
}
