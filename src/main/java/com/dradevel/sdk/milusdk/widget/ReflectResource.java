package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * Gives the host's Resources, against which the ids from ResourceUtil are resolved.
 * The application context of the first caller is kept.
 */
public class ReflectResource {

    private static ReflectResource instance;
    private Context context;

    private ReflectResource(Context context) {
        // Keeping the application context rather than the caller's keeps this singleton from
        // holding an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static ReflectResource getInstance(Context context) {
        if (instance == null) {
            instance = new ReflectResource(context);
        }
        return instance;
    }

    public Resources getResource() {
        return context.getResources();
    }
}
