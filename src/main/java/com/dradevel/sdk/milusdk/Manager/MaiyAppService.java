/*
 * Keeps process-wide static SDK state (login flag, ids, listeners, service contact details, rates
 * and payment results) inside a started, never-bound service. Other classes write these fields
 * directly; for example, MaiySDKManager stores the login and role-report listeners here.
 * startService first scans the running-services list and starts the service only when no entry has
 * this class name, saving the given context on that path.
 */
package com.dradevel.sdk.milusdk.Manager;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dradevel.sdk.milusdk.interfaces.OnLoginListener;
import com.dradevel.sdk.milusdk.interfaces.OnReportedDataListener;

import java.util.List;

import org.json.JSONArray;

public class MaiyAppService extends Service {
    private static Context actx;
    public static boolean isLogin;
    public static String gameid;
    public static String agentid;
    public static OnLoginListener loginlistener;
    public static OnReportedDataListener reportedDataListener;
    public static String notice;
    public static String service_tel;
    public static String service_qq;
    public static int ttb;
    public static int ttbrate = 10;
    public static String appid;
    public static int isgift = 1;
    public static JSONArray payResultArray;

    public MaiyAppService() {}

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service only runs through startService.
        return null;
    }

    public static void startService(Context context)
    {
        if (!isServiceRunning(context))
        {
            // Set only when a start is actually requested, so while the service runs actx keeps
            // the context from that first start.
            actx = context;
            Intent i = new Intent(context, MaiyAppService.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            intent.getStringExtra("login_success");
        } catch (Exception e) {

        }

        // Keeps Service's default restart behaviour, under which the system may restart the
        // service after killing it and hand onStartCommand a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isServiceRunning(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this list holds only the calling app's own services, which is
        // enough for a check by class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() == 0)
            return false;
        for (int i = 0; i < serviceList.size(); i++)
        {
            // A match on the class name alone counts as running, whatever its process or state.
            if (serviceList.get(i).service.getClassName().equals(MaiyAppService.class.getName()))
            {
                return true;
            }
        }
        return false;
    }
}
