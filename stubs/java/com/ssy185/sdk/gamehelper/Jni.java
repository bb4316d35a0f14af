// Stand-in for Jni of the native speed-hack library com.ssy185.sdk.gamehelper, which is not served.
// Plain Java, no JNI: it changes no game speed, it only keeps the state the helper sets so a test can
// read it (getStatus, isEE, getM).
package com.ssy185.sdk.gamehelper;

import android.os.Handler;
import android.os.Looper;

public class Jni {

    private static Jni instance;
    private boolean hooked;
    private boolean ee;
    private float m = 1f;

    public static Jni getInstance() {
        if (instance == null) {
            instance = new Jni();
        }
        return instance;
    }

    public void startHook() {
        hooked = true;
    }

    /**
     * True once startHook has run.
     */
    public boolean getStatus() {
        return hooked;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Acceleration on or off.
     */
    public void setEE(boolean on) {
        ee = on;
    }

    public boolean isEE() {
        return ee;
    }

    /**
     * The time multiplier, 0.5 or 1..10; 1 until set.
     */
    public void setM(float multiplier) {
        m = multiplier;
    }

    public float getM() {
        return m;
    }

}
