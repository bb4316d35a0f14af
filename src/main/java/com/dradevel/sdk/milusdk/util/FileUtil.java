/*
 * Three public launchers differ only in which of their three extras are String and which are int.
 * Each one builds a bare Intent, fills it through the matching putExtra overloads and hands it to
 * startOtherApp. startOtherApp reads the companion package and the download URL from
 * DataUtil.getGeneral, targets the named activity, and opens the download page if that fails.
 * fileIsExists stands apart and only checks a path on disk.
 */
package com.dradevel.sdk.milusdk.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.net.DataUtil;

import java.io.File;

/**
 * Opens screens of the companion app (package GetGameInfo.getAppBundle) by class name. Each
 * key/value pair is put as an extra only when its key is non-empty. When the app is not installed,
 * its download page (GetGameInfo.getAppUrl) is opened instead.
 */
public class FileUtil {

    /**
     * Example: with key2 set to "", value2 is dropped, so the screen receives only the key1 and
     * key3 extras.
     */
    public static void intentOtherAppWithBundle(Context context, String className, String key1, String value1,
                                                String key2, String value2, String key3, String value3) {
        Intent intent = new Intent();
        putExtra(intent, key1, value1);
        putExtra(intent, key2, value2);
        putExtra(intent, key3, value3);
        startOtherApp(context, className, intent);
    }

    public static void intentAppWithBundleValueInt(Context context, String className, String key1, int value1,
                                                   String key2, int value2, String key3, int value3) {
        Intent intent = new Intent();
        putExtra(intent, key1, value1);
        putExtra(intent, key2, value2);
        putExtra(intent, key3, value3);
        startOtherApp(context, className, intent);
    }

    public static void intOtherAppWithBundle(Context context, String className, String key1, String value1,
                                             String key2, int value2, String key3, String value3) {
        Intent intent = new Intent();
        putExtra(intent, key1, value1);
        putExtra(intent, key2, value2);
        putExtra(intent, key3, value3);
        startOtherApp(context, className, intent);
    }

    /**
     * True for a directory as well as a file, since File.exists does not tell them apart.
     */
    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * A null or empty key skips the pair, but a null value under a non-empty key is still put.
     */
    private static void putExtra(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
    }

    private static void putExtra(Intent intent, String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
    }

    private static void startOtherApp(Context context, String className, Intent intent) {
        GetGameInfo general = DataUtil.getGeneral(context);
        // NEW_TASK lets the launch work when context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // An empty package could not name a component, so it takes the same download fallback
            // as an app that is not installed.
            if (TextUtils.isEmpty(general.getAppBundle())) {
                throw new ActivityNotFoundException();
            }
            intent.setComponent(new ComponentName(general.getAppBundle(), className));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(general.getAppUrl()));
            // The download intent is a new object, so it needs its own NEW_TASK flag; flags set on
            // the first intent do not carry over.
            download.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(download);
        }
    }
}
