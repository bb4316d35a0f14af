package com.dradevel.sdk.milusdk.net;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the SDK's live activities: BaseActivity adds itself on create and removes itself on
 * destroy.
 */
public class AppManager {
    /**
     * The stack is static, so it is shared by every caller and outlives the instance.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * It is created lazily with no locking, and the lifecycle callers all run on the main thread.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, and Stack.remove drops only the first match, so an activity
        // added twice needs two removals.
        activityStack.add(activity);
    }

    /**
     * Only drops the activity from the stack; it is called from onDestroy, so the activity is
     * already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }
}
