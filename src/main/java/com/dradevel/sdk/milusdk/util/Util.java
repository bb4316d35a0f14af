package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Host app settings and package checks. The app id, game id and channel are the manifest
 * meta-data "appid", "gameid" and "agent" of the host app's application element; each is "" when
 * absent. They are sent as HTTP headers, so they are always non-null ASCII.
 */
public class Util {

    public static String getAppId(Context context) {
        return getMetaData(context, "appid");
    }

    /**
     * The channel (agent) id.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "agent");
    }

    /**
     * Value of an application meta-data entry as text; numbers written in the manifest arrive as
     * Integer and are turned into their decimal text.
     */
    static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application element has no meta-data at all.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns an Integer 1001 into "1001".
            return value == null ? "" : DeviceUtil.ascii(String.valueOf(value));
        } catch (PackageManager.NameNotFoundException e) {
            // Returning "" keeps the result non-null.
            return "";
        }
    }

    /**
     * versionCode of an installed package; 0 when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags 0: only the package's own info is needed.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only existence matters here. From API 30 a package hidden by package visibility
            // rules also counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the APK at assetApkPath in the assets has a higher versionCode than the installed
     * package of the same name. The asset is copied to the cache folder so the package manager can
     * read it. False when there is no such asset.
     */
    @SuppressWarnings("deprecation")
    public static boolean needUpdate(Context context, String assetApkPath) {
        if (assetApkPath == null) {
            return false;
        }
        // The cache file takes only the asset's file name, so assets with the same name in
        // different folders share one file.
        File apk = new File(context.getCacheDir(), new File(assetApkPath).getName());
        try {
            InputStream in = context.getAssets().open(assetApkPath);
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure, including a missing asset, counts as no update.
            return false;
        }
        // Null when the file cannot be read as an APK.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        // Only the PackageInfo is needed, so the copy is removed once it has been read.
        apk.delete();
        // A package that is not installed counts as versionCode 0, so any APK with a positive
        // versionCode needs an update.
        return info != null && info.versionCode > getVersionCode(context, info.packageName);
    }

    /**
     * Opens the system installer for the APK file at filePath.
     */
    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type routes the intent to the package installer.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the VIP badge of the grade: mipmap "vip" + grade (vip0, vip1, ...). A grade without
     * a mipmap clears the image.
     */
    public static void setVipImageView(Context context, int vipGrade, ImageView imageView) {
        // A missing mipmap gives id 0, and resource 0 clears the image, e.g. grade 99 when there
        // is no vip99.
        imageView.setImageResource(ResourceUtil.getMipapId(context, "vip" + vipGrade));
    }
}
