package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Device facts, storage paths and other-app checks. The String getters that net.Api sends as HTTP
 * headers (brand, model, version, game id, MAC) never return null and return only printable ASCII.
 */
public class DeviceUtil {

    /**
     * null becomes ""; a value holding anything but printable ASCII is URL-encoded (UTF-8), as
     * OkHttp rejects such header values.
     */
    public static String ascii(String value) {
        if (value == null) {
            return "";
        }
        // Printable ASCII runs from space (0x20) through tilde (0x7E). One character outside that
        // range encodes the whole value, e.g. "Café 1" becomes "Caf%C3%A9+1", while "Pixel 7"
        // stays as is.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < '\u0020' || c > '\u007e') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Every JVM supports UTF-8, so this branch is not expected to run.
                    return "";
                }
            }
        }
        return value;
    }

    public static String getPhoneBrand() {
        return ascii(Build.BRAND);
    }

    public static String getPhoneModel() {
        return ascii(Build.MODEL);
    }

    /**
     * Android release, e.g. "9".
     */
    public static String getSystemVersion() {
        return ascii(Build.VERSION.RELEASE);
    }

    /**
     * The SDK version, Constants.VERSION.
     */
    public static String getVersion(Context context) {
        return Constants.VERSION;
    }

    /**
     * The game id the host app declares as manifest meta-data "gameid"; "" when absent.
     */
    public static String getGameId(Context context) {
        return Util.getMetaData(context, "gameid");
    }

    /**
     * MAC address of wlan0 as "AA:BB:CC:DD:EE:FF"; "" when the system does not reveal it.
     */
    public static String getMacAddres() {
        try {
            // Only the interface named wlan0 is read. With no such interface, or on any failure
            // while listing, the result is "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking gives 0 to 255, so byte -1 prints as "FF" and byte 10 as "0A".
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when the file system holding path has free space left.
     */
    @SuppressWarnings("deprecation")
    public static boolean isPathHasSpace(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // The cast to long comes before the multiply so large volumes do not overflow int. For
            // example, 1,000,000 blocks × 4096 bytes = 4,096,000,000, which is beyond the int
            // range.
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize() > 0;
        } catch (IllegalArgumentException e) {
            // StatFs rejects a path it cannot stat, which counts as no space.
            return false;
        }
    }

    /**
     * The app's internal files folder, ending with "/".
     */
    public static String getInternalFilesDir(Context context) {
        // The trailing separator lets callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * The external storage root, ending with "/".
     */
    @SuppressWarnings("deprecation")
    public static String getExternalStorage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either package name counts as available.
        return Util.isAppInstalled(context, "com.tencent.mobileqq")
                || Util.isAppInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isWeixinAvilible(Context context) {
        return Util.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Opens QQ's join-group page for the group key; false when QQ cannot open it.
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // key is appended as is, so it must already be URL-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds the bitmap to the system gallery as a JPEG.
     */
    @SuppressWarnings("deprecation")
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The title carries the current milliseconds so repeated saves get distinct names.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "account_" + System.currentTimeMillis(), "");
    }

    /**
     * Draws the view, at its current size, on white into a new bitmap (white, because the gallery
     * copy is a JPEG, which has no transparency).
     */
    public static Bitmap getCacheBitmapFromView(Context context, View view) {
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
