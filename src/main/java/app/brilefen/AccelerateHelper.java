/*
 * Holds one process-wide helper that, given an activity, records that activity's package name for
 * resource lookups and opens the preference store. After a fixed delay it shows the floating
 * controller a quarter of the way down the screen, but only if this object's accelerating flag is
 * set and the native status check returns true. startHook2 gives the controller the remembered
 * activity if it has none, starts it, then starts the native hook, so it depends on
 * startAccelerate having stored the activity first. It can also resolve an installed app's display
 * label.
 */
package app.brilefen;

import app.brilefen.ui.HelperController;
import app.brilefen.ui.ResourceHelper;
import app.brilefen.ui.ScreenHelper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ssy185.sdk.gamehelper.Jni;
import com.ssy185.sdk.gamehelper.WinHideCallback;

import java.util.Timer;
import java.util.TimerTask;

public class AccelerateHelper {

    public Activity activity;
    public WinHideCallback hideCallback;
    /**
     * Created lazily by getInstance without synchronisation.
     */
    public static AccelerateHelper instance;
    /**
     * This object's own flag, separate from HelperPrefs.accelerating; it starts false and gates
     * the delayed controller display.
     */
    public boolean accelerating;
    public Timer timer;

    public AccelerateHelper() {

    }

    public static AccelerateHelper getInstance() {
        if (instance == null) {
            instance = new AccelerateHelper();
        }
        return instance;
    }


    public WinHideCallback getHideCallback() {
        return hideCallback;
    }

    public void setHideCallback(WinHideCallback hideCallback) {
        this.hideCallback = hideCallback;
    }


    public boolean isAccelerating() {
        return accelerating;
    }

    public void setAccelerating(boolean accelerating) {
        this.accelerating = accelerating;
    }

    public void startHook2() {
        // If startAccelerate has not run yet, activity is still null here, so the controller keeps
        // whatever activity it already has.
        if (HelperController.getInstance().getActivity() == null) {
            HelperController.getInstance().setActivity(activity);
        }
        HelperController.getInstance().start();
        Jni.getInstance().startHook();
    }

    public void startAccelerate(Activity activity) {
        this.activity = activity;
        // Set first so that later ResourceHelper users see the host app's package name instead of
        // the default.
        ResourceHelper.setPackageName(activity.getPackageName());
        HelperPrefs.init(activity);
        // Every start clears the ready flag.
        HelperPrefs.setReady(false);
        // Each check cancels its own timer, not one a later call put in the field.
        final Timer timer = new Timer();
        this.timer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only hands work to the main thread; all UI work below runs
                // there.
                Jni.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The task runs once, so cancelling here lets the timer's background
                        // thread end after it has fired.
                        timer.cancel();
                        if (!isAccelerating()) {
                            return;
                        }
                        boolean status = Jni.getInstance().getStatus();
                        if (!status) {
                            return;
                        }
                        HelperController controller = HelperController.getInstance();
                        // For example, a screen 2400 pixels high gives y = 600, which puts the
                        // controller at the left edge, a quarter of the way down.
                        int screenHeight = ScreenHelper.getInstance(AccelerateHelper.this.activity).getScreenHeight();
                        int y = screenHeight / 4;
                        HelperPrefs.setEnabled(true);
                        controller.showAt(AccelerateHelper.this.activity, 0, y);
                    }
                });
            }
        };
        // 16 * 375 = 6000 ms, so the check runs six seconds after startAccelerate.
        timer.schedule(task, 16 * 375);
    }

    public String getAppLabel(Activity activity, final String packageName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // The activity is used only to reach the application context's PackageManager.
            packageManager = activity.getApplication().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // Not installed: there is no label.
            return null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

}
