/*
 * An IntentService that initialises the X5 web core from QbSdk off the main thread whenever it is
 * started. From Android O on, onCreate first creates a silent notification channel and puts the
 * service in the foreground with an ongoing notification. onHandleIntent runs initX5Web, which
 * pre-initialises the core if it is not ready yet, applies the TBS settings and then starts the X5
 * environment with cb, whose callbacks do nothing. onDestroy removes the foreground notification
 * on O and above.
 */
package com.renribex.shyycs3.my.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renribex.shyycs3.my.R;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个意思是service开启预加载的IntentService
 *
 */
public class X5CorePreLoadService extends IntentService {

    private static final String TAG = "X5CorePreLoadService";

    public X5CorePreLoadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keyed to the package name, so each app using this service gets its own channel id.
            String CHANNEL_ONE_ID = getPackageName() + ".service";

            // IMPORTANCE_NONE keeps notifications on this channel from being shown to the user.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    TAG, NotificationManager.IMPORTANCE_NONE);

            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentTitle("启动X5")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // The notification id must not be 0, which startForeground rejects.
            startForeground(2, notification);

        }


    }

    private void initX5Web(Context context) {
        if (!QbSdk.isTbsCoreInited()) {
            // Pre-initialisation is skipped once the core reports itself initialised.
            QbSdk.preInit(context, null);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", false);
        QbSdk.initTbsSettings(map);
        // Settings are applied before the environment starts so they take effect for this
        // initialisation.
        QbSdk.initX5Environment(context, cb);

    }


    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onViewInitFinished(boolean initFinished) {


        }

        @Override
        public void onCoreInitFinished() {

        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        initX5Web(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the ongoing notification.
            stopForeground(true);
        } else {
            stopSelf();
        }
    }

}
