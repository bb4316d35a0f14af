package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.TimerTask;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: one stand-in platform server per Robolectric sandbox, the app pointed at it
 * through the milusdk.webroot setting before any app class loads, and the SDK's static singletons
 * emptied before each test, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Port 0 lets the system pick a free port. It is static, so every test class in the sandbox
     * shares one server and its stored accounts and requests.
     */
    protected static final PlatformServer server = PlatformServer.start(0);
    /** This sandbox's server; the setting is one for the whole JVM and names the server started last. */
    protected static final String WEBROOT = "http://127.0.0.1:" + server.getPort() + "/";

    static {
        // Static initializers run in text order, so this must stay below WEBROOT. It runs when
        // AppTest loads, before any test touches an SDK class.
        System.setProperty("milusdk.webroot", WEBROOT);
    }

    /** Static state of the SDK, its helpers and the stand-ins that outlives a test. */
    private static final String[][] STATICS = {
            {"com.dradevel.sdk.milusdk.Manager.MaiySDKManager", "acontext", "instance", "mHelper", "mDatabase", "activity", "count"},
            {"com.dradevel.sdk.milusdk.Manager.MaiyAppService", "actx", "loginlistener", "reportedDataListener"},
            {"com.dradevel.sdk.milusdk.util.DataRequestUtil", "mContext", "instance", "mRxManage"},
            {"com.dradevel.sdk.milusdk.net.Api", "mContext", "sRetrofitManager"},
            {"com.dradevel.sdk.milusdk.net.AppManager", "instance"},
            {"com.dradevel.sdk.milusdk.net.LoadingDialog", "mLoadingDialog"},
            {"com.dradevel.sdk.milusdk.ui.activity.PayWebActivity", "paymentListener"},
            {"com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity", "loginlistener"},
            {"com.dradevel.sdk.milusdk.widget.SpUtil", "prefs", "bitmap", "showBall"},
            {"com.dradevel.sdk.milusdk.widget.HelperControl", "_instance"},
            {"com.dradevel.sdk.milusdk.widget.FloatingViewManager", "instance", "mContext"},
            {"com.dradevel.sdk.milusdk.widget.ReflectResource", "instance"},
            {"app.brilefen.AccelerateHelper", "instance"},
            {"app.brilefen.ui.ScreenHelper", "instance"},
            {"app.brilefen.ui.ResourceHelper", "instance", "config"},
            {"app.brilefen.ui.HelperController", "instance"},
            {"app.brilefen.HelperPrefs", "prefs", "accelerating", "ready", "enabled"},
            {"com.ssy185.sdk.gamehelper.Jni", "instance"},
            {"com.ssy185.sdk.gamehelper.GameHelper", "instance"},
            {"com.alipay.sdk.app.PayTask", "paidForTest"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    @Before
    public void emptyStatics() throws Exception {
        // A class or field named in STATICS that does not exist makes forName or getDeclaredField
        // throw, which fails every test.
        for (String[] entry : STATICS) {
            Class<?> c = Class.forName(entry[0]);
            for (int i = 1; i < entry.length; i++) {
                Field f = c.getDeclaredField(entry[i]);
                // Instance fields are skipped; clearing them would need an instance.
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                // SparseArray fields get a new empty array instead of null, so later reads find an
                // empty array.
                if (t == android.util.SparseArray.class) f.set(null, new android.util.SparseArray<>(1));
                else f.set(null, t == boolean.class ? false : t == int.class ? 0 : null);
            }
        }
    }

    /** Entering the game starts the SDK's heartbeat timer, which runs until recycle or cencel; it must not outlive the test. */
    @After
    public void stopHeartbeat() throws Exception {
        Field instance = Class.forName("com.dradevel.sdk.milusdk.Manager.MaiySDKManager").getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        // There is no manager when the test never created one.
        if (manager == null) return;
        Field task = manager.getClass().getDeclaredField("task");
        task.setAccessible(true);
        // cancel stops the task's further runs, so no heartbeat fires into the next test.
        if (task.get(manager) != null) ((TimerTask) task.get(manager)).cancel();
    }

    /** Runs the main looper until the condition holds, with the answers of the stand-in server arriving meanwhile. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // Each wait has a 15 s budget.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Callbacks for the server's answers are posted to the main looper and run only
                // when it is idled. The sleep below gives the network threads time.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                // fail throws AssertionError, an Error, which passes the catch below unchanged.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps checked exceptions from the condition and the InterruptedException from the
            // sleep.
            throw new AssertionError(e);
        }
    }

    /** Lets the pending requests and main-looper work settle. */
    public static void settle() {
        // Ten rounds of idle plus a 30 ms sleep come to about 300 ms. The final idle runs work
        // posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts one request to the stand-in server as the app would (setup only); returns its JSON answer. */
    public static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(WEBROOT + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
                // With \A as the delimiter the whole body is one token; an empty body makes next
                // throw, which surfaces as AssertionError.
                return sc.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account on the stand-in server, registered by username. */
    public static void register(String user, String password) {
        // The JSON is built by concatenation, so user and password must hold no quote or
        // backslash.
        post("register", "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
    }

    /**
     * Logs in through the SDK's own requests and stores the login as the login screen does
     * (login info, username, member info); the host must have run MaiySDKManager.init.
     */
    public static void logIn(final Activity host, String user, String password) {
        final boolean[] done = {false};
        // Member info is fetched only after the login info is stored. done is set last, so the
        // wait ends only once all three values are saved.
        DataRequestUtil.getInstance(host).login("", user, password, new LoginfoCallBack() {
            @Override
            public void getCallBack(LoginInfo info) {
                SPUtils.setSharedObjectData(host, "sp_key_login_info", info);
                SPUtils.setSharedStringData(host, "sp_key_string_username", info.getUsername());
                DataRequestUtil.getInstance(host).getMemberInfo(new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo member) {
                        SPUtils.setSharedObjectData(host, "sp_key_member_info", member);
                        done[0] = true;
                    }
                });
            }
        });
        waitFor("login of " + user, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    public static <V extends View> V view(Activity a, String id) {
        // The id is looked up by name; the result is null when the view is not in this tree.
        return a.findViewById(ResourceUtil.getId(a, id));
    }

    public static <V extends View> V view(View root, String id) {
        return root.findViewById(ResourceUtil.getId(root.getContext(), id));
    }

    /** Texts of every shown TextView under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree. Empty texts are skipped too, so list
        // indices shift when a TextView is empty.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The screen the given one started last, built and shown. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued; get below consumes it, so the next call sees the
                // following started screen.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with the started intent so it receives the extras.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    public static void waitToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    public static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    public static String text(Activity a, String id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The saved password of an account on the login screen's list (t_person), or null. */
    public static String saved(String name) {
        try (Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select password from t_person where username = ?", new String[]{name})) {
            // Gives null when no row matches and the first row when several do.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Waits until the TextView shows one of the given texts. */
    public static void waitText(final View root, final String id, final String... any) {
        waitFor(id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // text throws when the view is missing, and waitFor turns that into an
                // AssertionError.
                for (String t : any) if (t.equals(text(root, id))) return true;
                return false;
            }
        });
    }

    /** A finger drag on the list's refresh layout: down at the top (dy > 0) refreshes, up at the end (dy < 0) loads more. */
    public static void pull(ListView list, int dy) {
        View layout = (View) list.getParent();
        // The list is scrolled to the first or last row so the drag starts at the edge it tests.
        list.setSelection(dy > 0 ? 0 : list.getAdapter().getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // For dy = 200 the finger goes down at y 100, then moves to 200 and 300. For dy = -200 it
        // starts at 600 and moves to 500 and 400.
        float x = 50, y = dy > 0 ? 100 : 600;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two move steps make the gesture read as a drag and not a tap.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }
}
