/*
 * Launches an external WeChat payment plugin activity, and checks beforehand whether the plugin
 * app is installed and current against an APK bundled in the assets apk folder. A single instance
 * is created lazily and keeps the first Context it is given, which supplies the package name and
 * string resource lookups. When the plugin is missing or needs an update, isUseful returns false
 * and shows a dialog whose install button leads to copyApk. installApp installs a plugin APK from
 * a fixed external storage path.
 */
package com.dradevel.sdk.milusdk.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.util.Constants;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.Util;

import java.io.File;
import java.io.IOException;

public class WeChatManager {
    public static WeChatManager instance;

    private static final String PLUG_STR = "WeChatPlugLogin";

    private Context mContext;

    private WeChatManager(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so resource
     * lookups keep using the first context.
     */
    public static WeChatManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new WeChatManager(context);
        return instance;
    }

    /**
     * The plugin is addressed by explicit package and activity names from Constants, and the
     * extras pass it the caller's package, a return activity name, the pay type and the token. Its
     * result comes back to the given activity's onActivityResult with request code 122.
     */
    public void startWXPlug(Activity context, String token_id) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                Constants.WECHAT_PLUG_PACKAGE_NAME,
                Constants.WECHAT_PLUG_ACTIVITY));
        intent.putExtra("package", mContext.getPackageName());
        intent.putExtra("activityName", "com.maiy.sdk.ui.ChargeActivity");
        intent.putExtra("WeChatType", "WeChatPay");
        intent.putExtra("token_id", token_id);
        context.startActivityForResult(intent, 122);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /* 判断是否有效
    * @return true 安装成功   false安装失败*/
    @SuppressLint("DefaultLocale")
    public boolean isUseful(final Context ctx) {
        String apkName = null;
        try {
            // Picks the first asset under apk/ whose lowercased name contains "wechatpluglogin"
            // and ends in "apk", e.g. WeChatPlugLogin_v2.apk gives apk/WeChatPlugLogin_v2.apk; if
            // none matches, apkName stays null.
            for (String temp : ctx.getAssets().list("apk")) {
                if (temp.toLowerCase().contains(PLUG_STR.toLowerCase())
                        && temp.toLowerCase().endsWith("apk")) {
                    apkName = "apk" + File.separatorChar + temp;
                    break;
                }
            }
        } catch (IOException e) {
            Log.e("", "assert文件路径：：：：：：：：异常");
            // If the asset folder cannot be listed, the bare plugin file name is used instead of
            // an apk/ path.
            apkName = PLUG_NAME;
            e.printStackTrace();
        }
        // Returns true only when the plugin package is installed and Util.needUpdate reports no
        // update for the chosen asset; every other case falls through to the dialog.
        if (Util.isAppInstalled(ctx, Constants.WECHAT_PLUG_PACKAGE_NAME)) {
            if (!Util.needUpdate(ctx, apkName)) {
                return true;
            }
        }
        final String apkName1 = apkName;
        new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(ResourceUtil.getStringId(mContext, "wx_plug_message")))
                .setNegativeButton(ctx.getString(ResourceUtil.getStringId(mContext, "plug_install")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        copyApk(ctx, apkName1);
                    }
                })
                .setPositiveButton(ctx.getString(ResourceUtil.getStringId(mContext, "other_pay_way")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        // The dialog is asynchronous, so false is returned right away and the install choice is
        // handled later in the click listener.
        return false;
    }

    private void copyApk(final Context context, final String apkName) {
        new ProgressDialog(context)
                .setMessage(context.getString(ResourceUtil.getStringId(mContext, "copy_file")));
    }

    @SuppressLint("NewApi")
    private void installApp(Context context) {
        // Reads the plugin APK from a fixed path under the external storage root; when the file is
        // absent, a long toast shows the wx_plug_not_install string instead of installing.
        String filePath = Environment.getExternalStorageDirectory() + "/MAIY/WeChatPlugLogin.apk";

        if (new File(filePath).exists()) {
            Util.installApk(context, filePath);
        } else {
            Toast.makeText(
                    context,
                    context.getString(ResourceUtil.getStringId(mContext, "wx_plug_not_install")),
                    Toast.LENGTH_LONG).show();
        }
    }

    //安装路径
    private static final String PLUG_LOCAL = "/MAIY/WeChatPlugLogin.apk";
    //插件名字
    private static final String PLUG_NAME = "WeChatPlugLogin.apk";
}
