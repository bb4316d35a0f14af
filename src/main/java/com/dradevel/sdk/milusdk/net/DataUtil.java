package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.util.DeviceUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Login state and device ids. Api sends the String getters as HTTP headers on every request
 * (from OkHttp threads), so they never return null and never return anything but printable ASCII.
 */
public class DataUtil {

    /**
     * IMEI; "" when it cannot be read (no READ_PHONE_STATE, or Android 10+).
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager or a SecurityException both end in the catch, so the method
            // returns "".
            return DeviceUtil.ascii(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Unlike getDeviceId, this has no try, so a failing resolver throws to the caller.
        return DeviceUtil.ascii(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * First non-loopback IPv4 address of this device; "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes means IPv4, while IPv6 addresses have 16 and are skipped.
                    // Interface order decides which address wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return DeviceUtil.ascii(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The WebView user agent, or the system http.agent when no WebView is available.
     */
    public static String getUserAgent(Context context) {
        String ua;
        try {
            // getDefaultUserAgent can throw when no WebView package is usable.
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // http.agent is a system property and may be unset, so the value still goes through
            // ascii.
            ua = System.getProperty("http.agent");
        }
        return DeviceUtil.ascii(ua);
    }

    public static String getUserName(Context context) {
        return DeviceUtil.ascii(SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_USERNAME));
    }

    public static String getAltUsername(Context context) {
        return DeviceUtil.ascii(SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALTUSERNAME));
    }

    public static String getAlias(Context context) {
        // The alias is returned as stored, not passed through DeviceUtil.ascii like the other
        // String getters.
        return SPUtils.getSharedStringData(context, AppConstant.SP_KEY_STRING_ALIAS);
    }

    /**
     * Token of the saved LoginInfo; "" when logged out.
     */
    public static String getToken(Context context) {
        // Each call reads and parses the stored JSON again.
        LoginInfo loginInfo = SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_LOGIN_INFO, LoginInfo.class);
        return loginInfo == null ? "" : DeviceUtil.ascii(loginInfo.getToken());
    }

    public static boolean isLogin(Context context) {
        // A non-empty token means logged in, and clearData empties the stored login info, which
        // makes this false.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * The saved member info, or an empty one when nothing is saved.
     */
    public static MemberInfo getMemberInfo(Context context) {
        MemberInfo memberInfo = SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_MEMBER_INFO, MemberInfo.class);
        // Every call returns a new object, so changes are lost unless written back with
        // SPUtils.setSharedObjectData.
        return memberInfo == null ? new MemberInfo() : memberInfo;
    }

    /**
     * The saved general game info (filled asynchronously at init), or an empty one until then.
     */
    public static GetGameInfo getGeneral(Context context) {
        GetGameInfo general = SPUtils.getSharedObjectData(context, AppConstant.SP_KEY_GETGENERAL, GetGameInfo.class);
        // This gives a new empty object, not a saved one, until the init request stores the real
        // info.
        return general == null ? new GetGameInfo() : general;
    }

    public static String getUserIcon(Context context) {
        // This never throws for missing member info, because getMemberInfo never returns null.
        return getMemberInfo(context).getIcon();
    }

    /**
     * Bound mobile number of the saved member; empty when none is bound.
     */
    public static String getphone(Context context) {
        return getMemberInfo(context).getMobile();
    }

    /**
     * The auto-login switch (是否允许游戏自动登陆); off until the user turns it on.
     */
    public static boolean LoginKG(Context context) {
        return SPUtils.getSharedBooleanData(context, AppConstant.SP_KEY_KAIGUAN);
    }

    /**
     * Logs out: drops login info, member info, alt username and alias. The username, the
     * auto-login switch and the general info stay for the login screen that opens next.
     */
    public static void clearData(Context context) {
        // Writing "" instead of removing the key works because getSharedObjectData treats "" as
        // nothing stored. Each write commits on its own, and login info goes first, so isLogin is
        // already false while the rest is cleared.
        SPUtils.setSharedStringData(context, AppConstant.SP_KEY_LOGIN_INFO, "");
        SPUtils.setSharedStringData(context, AppConstant.SP_KEY_MEMBER_INFO, "");
        SPUtils.setSharedStringData(context, AppConstant.SP_KEY_STRING_ALTUSERNAME, "");
        SPUtils.setSharedStringData(context, AppConstant.SP_KEY_STRING_ALIAS, "");
    }
}
