/*
 * Static state for the helper. The floating window position is kept in a private preference file.
 * The speed level and the accelerating, ready and enabled flags live only in memory and are shared
 * by the dialog and AccelerateHelper. init must run before any position method, or prefs is null.
 */
package app.brilefen;

import android.content.Context;
import android.content.SharedPreferences;

public class HelperPrefs {

    public static SharedPreferences prefs;


    public static void init(Context context) {
        // Each call replaces the store; the same file is opened again.
        prefs = context.getSharedPreferences("HelperSpUtil", Context.MODE_PRIVATE);
    }


    public synchronized static void setFloatingX(int x) {
        // commit writes synchronously, and the class lock serialises concurrent writers.
        prefs.edit().putInt("HELP_FLOATING_X", x).commit();
    }

    public synchronized static int getFloatingX() {
        // -1 means no position has been saved yet; the same holds for Y.
        return prefs.getInt("HELP_FLOATING_X", -1);
    }


    public synchronized static void setFloatingY(int y) {
        prefs.edit().putInt("HELP_FLOATING_Y", y).commit();
    }

    public synchronized static int getFloatingY() {
        return prefs.getInt("HELP_FLOATING_Y", -1);
    }


    /**
     * Level from 0 to AccelerateDialog.levelCount, where 0 stands for half speed; the default is
     * 1.
     */
    public static int speed = 1;

    public synchronized static void setSpeed(int speed) {
        HelperPrefs.speed = speed;
    }

    public synchronized static int getSpeed() {
        return speed;
    }


    public static boolean accelerating;

    public synchronized static void setAccelerating(boolean accelerating) {
        HelperPrefs.accelerating = accelerating;
    }

    public synchronized static boolean isAccelerating() {
        return accelerating;
    }


    public static boolean ready;

    public synchronized static void setReady(boolean ready) {
        HelperPrefs.ready = ready;
    }

    public synchronized static boolean isReady() {
        return ready;
    }


    public static boolean enabled;

    public synchronized static boolean isEnabled() {
        return enabled;
    }

    public synchronized static void setEnabled(boolean enabled) {
        HelperPrefs.enabled = enabled;
    }


}
