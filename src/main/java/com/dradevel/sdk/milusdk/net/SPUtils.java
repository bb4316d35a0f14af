/*
 * Reads and writes strings, booleans and objects in one private preferences file. Objects go
 * through one shared Gson as JSON text. An object read returns null for an absent or empty key,
 * and otherwise a new instance parsed from the stored text.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradevel.sdk.milusdk.util.Constants;
import com.google.gson.Gson;

/**
 * SharedPreferences file "config". Objects are stored as Gson JSON strings under the
 * AppConstant sp_key_* keys.
 */
public class SPUtils {
    private static Gson gson = new Gson();

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        // commit writes before returning, so a read right after sees the value, but it blocks the
        // calling thread.
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * "" when nothing is stored.
     */
    public static String getSharedStringData(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * false when nothing is stored.
     */
    public static boolean getSharedBooleanData(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void setSharedObjectData(Context context, String key, Object object) {
        // Storing "" under a key clears an object, because getSharedObjectData treats "" as
        // nothing stored.
        setSharedStringData(context, key, gson.toJson(object));
    }

    /**
     * null when nothing (or "") is stored.
     */
    public static <T> T getSharedObjectData(Context context, String key, Class<T> clazz) {
        String json = getSharedStringData(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson throws on stored text that is not valid JSON, and nothing here catches it.
        return gson.fromJson(json, clazz);
    }
}
