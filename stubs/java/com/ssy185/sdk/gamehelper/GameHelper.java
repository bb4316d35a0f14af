// Stand-in for GameHelper of the native speed-hack library com.ssy185.sdk.gamehelper, which is not
// served. No native code: init starts the project's own helper (app.brilefen) directly.
package com.ssy185.sdk.gamehelper;

import android.app.Activity;

import app.brilefen.AccelerateHelper;

public class GameHelper {

    private static GameHelper instance;

    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }
        return instance;
    }

    /**
     * Turns the helper on for the activity: AccelerateHelper shows the floating control about 6 s
     * later, once the hook reports ready. debug and appKey are not used by this stand-in.
     */
    public void init(Activity activity, boolean debug, String appKey, InitCallback callback) {
        AccelerateHelper helper = AccelerateHelper.getInstance();
        helper.setAccelerating(true);
        helper.startAccelerate(activity);
        helper.startHook2();
        callback.onSuccess();
    }

}
