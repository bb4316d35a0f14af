package com.dradevel.sdk.milusdk.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the host app's package, where the SDK's resources are merged.
 * Every method returns 0 when no resource of that name and type exists.
 */
public class ResourceUtil {

    /**
     * Looks in context.getPackageName(), so context must belong to the host app. type is the
     * resource folder type, e.g. "layout".
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Searches mipmap, which is a separate type from drawable.
     */
    public static int getMipapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }
}
