// Stand-in for Jni of the native speed-hack library com.ssy185.sdk.gamehelper, which is not served.
// Plain Java, no JNI: it changes no game speed; it keeps only whether the hook has started (getStatus).
package com.ssy185.sdk.gamehelper;

import android.os.Handler;
import android.os.Looper;

public class Jni {

    private static Jni instance;
    private boolean hooked;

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
     * Acceleration on or off; the stand-in has no game to speed up.
     */
    public void setEE(boolean on) {
    }

    /**
     * The time multiplier, 0.5 or 1..10; the stand-in has no game to speed up.
     */
    public void setM(float multiplier) {
    }

}
