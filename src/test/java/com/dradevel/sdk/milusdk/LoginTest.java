/*
 * Drives the SDK's login and registration screens under Robolectric, starting each flow from
 * MainActivity's denglu button through openLogin and following every started activity with next.
 * Accounts are seeded either through register or by writing rows straight into DBHelper's table
 * with save, then fields are typed into and views clicked by their resource names. Results are
 * read from toasts, logs under the tag xxxxx, saved passwords, the content resolver's update
 * statements and the test server's recorded requests and codes. sendCode links the code screens to
 * the server: it taps the send button, waits for the countdown, then reads the code the server
 * issued for that phone.
 */
package com.dradevel.sdk.milusdk;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.Manager.MaiyAppService;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity;
import com.dradevel.sdk.milusdk.ui.activity.LoginViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.RegisterActivity;
import com.dradevel.sdk.milusdk.ui.activity.UserNameActivity;
import com.dradevel.sdk.milusdk.widget.FloatingBall;
import com.renribex.shyycs3.my.service.X5CorePreLoadService;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in through the alt chooser, register by name or phone, reset the password. */
public class LoginTest extends AppTest {

    /** MainActivity inits the SDK (general cached, both services started) and the X5 service runs the real QbSdk. */
    @Test
    public void startInitsSdkAndPreloadsX5() {
        // setup() takes the activity through create, start and resume, which is where the SDK init
        // checked below is triggered.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The general info arrives asynchronously, so the test waits until it is stored under
        // sp_key_getgeneral before reading its app name.
        waitFor("general cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtils.getSharedObjectData(main, "sp_key_getgeneral", GetGameInfo.class) != null;
            }
        });
        assertEquals("游戏盒子", SPUtils.getSharedObjectData(main, "sp_key_getgeneral", GetGameInfo.class).getAppName());
        ShadowApplication app = shadowOf(main.getApplication());
        List<String> started = new ArrayList<>();
        Intent x5 = null;
        // Drains the started-service queue in order; getNextStartedService returns null once it is
        // empty, and the X5 intent is kept so it can be replayed into the real service below.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(X5CorePreLoadService.class.getName())) x5 = i;
        }
        // The list of started class names is the failure message, so a missing service shows what
        // was started instead.
        assertTrue(started.toString(), started.contains(MaiyAppService.class.getName()) && x5 != null);

        // Robolectric does not run started services by itself, so the captured intent is passed to
        // handleIntent directly.
        Robolectric.buildIntentService(X5CorePreLoadService.class, x5).create().handleIntent();
        waitFor("X5 core inited", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QbSdk.isTbsCoreInited();
            }
        });
        // The settings map holds boxed values, so comparing with true and false also fails when a
        // key is absent and get returns null.
        assertEquals(true, QbSdk.getSettings().get("use_speedy_classloader"));
        assertEquals(false, QbSdk.getSettings().get("use_dexloader_service"));
    }

    /** denglu -> login screen -> alt chooser -> tap an alt: the game gets the login and shows the ball. */
    @Test
    public void logInThroughAltChooser() {
        register("ljuser2", "pw2222");
        LoginViewActivity login = openLogin();
        type(login, "phone", "ljuser2");
        type(login, "ed_mima", "pw2222");
        click(login, "denglu");
        // Reaching the chooser, with the password then saved for ljuser2, shows the server
        // accepted the credentials.
        final ChooseTrumpetActivity chooser = next(login, ChooseTrumpetActivity.class);
        assertEquals("pw2222", saved("ljuser2"));
        final ListView alts = view(chooser, "newListView");
        // The alts load after the chooser opens; one registered account is expected to give
        // exactly one alt row.
        waitFor("alts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alts.getAdapter().getCount() == 1;
            }
        });
        // Clearing the log first makes entry 0 under xxxxx the message produced by this tap rather
        // than an earlier one.
        ShadowLog.clear();
        alts.performItemClick(alts.getAdapter().getView(0, null, alts), 0, 0);
        waitFor("game told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("xxxxx").isEmpty();
            }
        });
        // The message carries the alt name, a login time in seconds and a sign, each captured by
        // its own group.
        Matcher m = Pattern.compile("altUsername===(\\S+)\\s+logintime====(\\d+)\\s+sign(\\w+)")
                .matcher(ShadowLog.getLogsForTag("xxxxx").get(0).msg);
        assertTrue(m.find());
        assertEquals("ljuser2_1", m.group(1));
        // logintime is compared with the clock in whole seconds: a value 12 s off passes, one 61 s
        // off fails.
        assertTrue(Math.abs(Long.parseLong(m.group(2)) - System.currentTimeMillis() / 1000) < 60);
        assertEquals(32, m.group(3).length());
        assertTrue(chooser.isFinishing());
        boolean ball = false;
        // The ball is searched for among every window view in the process, since it is added
        // through the window manager and not the chooser's layout.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) ball |= v instanceof FloatingBall;
        assertTrue(ball);
    }

    /** A wrong password keeps the user on the login screen with a message. */
    @Test
    public void wrongPasswordStaysOnLoginScreen() {
        register("ljuser3", "pw3333");
        LoginViewActivity login = openLogin();
        type(login, "phone", "ljuser3");
        type(login, "ed_mima", "wrong");
        click(login, "denglu");
        waitToast("登录失败");
        // A login screen that is not finishing and no started activity together show the failed
        // login did not move the flow on.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The login screen fills from the saved account numbered first; a row fills the fields, 取消 forgets it. */
    @Test
    public void savedAccountList() {
        // Rows are inserted with NUMBER 2 and then 1; the row numbered 1 fills the fields, so
        // latest wins although older was inserted first.
        save("older", "pwold", 2);
        save("latest", "pwlatest", 1);
        LoginViewActivity login = openLogin();
        assertEquals("latest", text(login, "phone"));
        assertEquals("pwlatest", text(login, "ed_mima"));
        click(login, "tv_xiala");
        ListView list = view(login, "lv_username");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 is older; its view is built from the adapter and kept, so the same row can be used
        // again for the 取消 tap below.
        View older = list.getAdapter().getView(1, null, list);
        view(older, "rl_xhitem").performClick();
        assertEquals("older", text(login, "phone"));
        assertEquals("pwold", text(login, "ed_mima"));
        assertEquals(View.GONE, list.getVisibility());
        // 取消 removes only that row: the list drops to one entry and the database still holds
        // latest but no longer older.
        view(older, "tv_quxiao").performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("pwlatest", saved("latest"));
        assertNull(saved("older"));
    }

    /** 注册账号 -> 随机 name -> register (screenshot to the gallery) -> the login screen it opens logs the new account in. */
    @Test
    public void registerByUsernameThenLogIn() throws Exception {
        LoginViewActivity login = openLogin();
        click(login, "tv_zhuce");
        final UserNameActivity reg = next(login, UserNameActivity.class);
        // tv_sj asks for a random name that arrives later, so the test waits for the phone field
        // to fill before reading it.
        click(reg, "tv_sj");
        waitFor("random name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(reg, "phone").length() > 0;
            }
        });
        String name = text(reg, "phone");
        type(reg, "ed_mima", "pw4444");
        click(reg, "zhuce");
        // Registering first asks for storage permission to save the screenshot; the test checks
        // the request, discards the permission screen's intent, grants the permission and delivers
        // the result with request code 100 as the system would.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(reg).getLastRequestedPermission().requestedPermissions);
        shadowOf(reg).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        reg.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        waitToast("注册成功，您的账号密码已保存至相册");
        assertTrue(reg.isFinishing());
        // Exactly one update statement is expected, and IS_PENDING 0 in it marks the gallery image
        // as no longer pending.
        List<ShadowContentResolver.UpdateStatement> published = shadowOf(reg.getContentResolver()).getUpdateStatements();
        assertEquals("screenshot published to the gallery", 1, published.size());
        assertEquals(0, (int) published.get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The stored image is decoded back and must match the ll_jietu1 card's size, showing that
        // card is what was captured.
        Bitmap shot = BitmapFactory.decodeStream(reg.getContentResolver().openInputStream(published.get(0).getUri()));
        View card = view(reg, "ll_jietu1");
        assertEquals(card.getWidth() + "x" + card.getHeight(), shot.getWidth() + "x" + shot.getHeight());
        assertEquals(name, text(reg, "phone1"));
        assertEquals("pw4444", saved(name));
        // Registration ends by starting a login screen filled with the new name; logging in from
        // it must reach the chooser.
        LoginViewActivity again = next(reg, LoginViewActivity.class);
        assertEquals(name, text(again, "phone"));
        click(again, "denglu");
        next(again, ChooseTrumpetActivity.class);
    }

    /** The username form's own messages; nothing is sent. */
    @Test
    public void usernameFormChecks() {
        LoginViewActivity login = openLogin();
        click(login, "tv_zhuce");
        UserNameActivity reg = next(login, UserNameActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The register count is taken before the clicks and compared after settle, so any request
        // the form checks let through would show as a difference.
        int sent = server.requests("register").size();
        click(reg, "zhuce");
        waitToast("请输入用户名");
        type(reg, "phone", "ljuser5");
        click(reg, "zhuce");
        waitToast("请输入新密码");
        type(reg, "ed_mima", "pw5555");
        // After this click the terms are not accepted, as the next toast shows.
        click(reg, "cb_server");
        click(reg, "zhuce");
        waitToast("请阅读服务条款");
        settle();
        assertEquals(sent, server.requests("register").size());
    }

    /** 手机号注册 with the code the server sent, then log in with the phone. */
    @Test
    public void registerByPhoneThenLogIn() {
        LoginViewActivity login = openLogin();
        click(login, "tv_zhuce");
        UserNameActivity names = next(login, UserNameActivity.class);
        // tv_phone_regis opens RegisterActivity; its title tells the phone-registration mode apart
        // from password reset, which uses the same activity titled 找回密码.
        click(names, "tv_phone_regis");
        RegisterActivity reg = next(names, RegisterActivity.class);
        assertEquals("手机号注册", text(reg, "tv_titles"));
        // Each test uses its own phone number, so lastCode and the registered account do not mix
        // with the reset test's 13800000005.
        final String phone = "13800000004";
        type(reg, "phone", phone);
        type(reg, "ed_verification", sendCode(reg, phone));
        type(reg, "ed_mima", "pw6666");
        click(reg, "zhuce");
        waitToast("注册成功");
        // The login screen opened after phone registration comes filled with both the phone and
        // the password.
        LoginViewActivity again = next(reg, LoginViewActivity.class);
        assertEquals(phone, text(again, "phone"));
        assertEquals("pw6666", text(again, "ed_mima"));
        click(again, "denglu");
        next(again, ChooseTrumpetActivity.class);
    }

    /** 忘记密码 resets the password of the phone's account with its code; the new one logs in. */
    @Test
    public void resetPasswordThenLogIn() {
        final String phone = "13800000005";
        // The account is created by posting straight to the server, first a code of type register
        // and then register with that code, so only the reset goes through the UI.
        post("sendVerificationCode", "{\"type\":\"register\",\"phone\":\"" + phone + "\"}");
        post("register", "{\"type\":\"phone\",\"username\":\"" + phone + "\",\"password\":\"old777\",\"code\":\""
                + server.lastCode(phone) + "\"}");
        LoginViewActivity login = openLogin();
        click(login, "tv_wangji");
        RegisterActivity reset = next(login, RegisterActivity.class);
        assertEquals("找回密码", text(reset, "tv_titles"));
        type(reset, "phone", phone);
        type(reset, "ed_verification", sendCode(reset, phone));
        type(reset, "ed_mima", "new777");
        click(reset, "zhuce");
        waitToast("密码重置成功");
        LoginViewActivity again = next(reset, LoginViewActivity.class);
        type(again, "phone", phone);
        type(again, "ed_mima", "new777");
        click(again, "denglu");
        next(again, ChooseTrumpetActivity.class);
    }

    /**
     * Builds a fresh MainActivity, lets its startup work settle, taps denglu and returns the
     * LoginViewActivity that tap started.
     */
    private static LoginViewActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, "denglu");
        return next(main, LoginViewActivity.class);
    }

    /** Taps 发送验证码 and waits for the countdown that starts once the server sent the code. */
    private static String sendCode(final RegisterActivity reg, String phone) {
        // The button shows 59s once the countdown starts after the server's reply, so at that
        // point lastCode holds the code just sent to phone.
        click(reg, "tv_dianji");
        waitFor("code sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(reg, "tv_dianji").equals("59s");
            }
        });
        return server.lastCode(phone);
    }

    /**
     * Inserts an account row straight into the SDK's local table without the server; number sets
     * the order the login screen reads rows in.
     */
    private static void save(String name, String pwd, int number) {
        ContentValues v = new ContentValues();
        v.put(DBHelper.USERNAME, name);
        v.put(DBHelper.PASSWORD, pwd);
        v.put(DBHelper.NUMBER, number);
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(DBHelper.TABLE_NAME, null, v);
    }

    /**
     * performClick returns false when the view has no click listener, so a failure names the id of
     * a view that ignores taps.
     */
    private static void click(Activity a, String id) {
        assertTrue(id, view(a, id).performClick());
    }
}
