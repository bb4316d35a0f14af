package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * True when there is an active, connected network; false for a null context.
     */
    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when no network is up, for example in airplane mode.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Connected does not mean the server can be reached.
        return info != null && info.isConnected();
    }
}
