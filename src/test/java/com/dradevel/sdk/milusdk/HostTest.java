package com.dradevel.sdk.milusdk;

import android.view.KeyEvent;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.UpdateCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The demo host's report and exit buttons, and the public DataRequestUtil calls no screen makes. */
public class HostTest extends AppTest {
    private static final String PW = "pw1234";
    private static int seq;
    private MainActivity main;
    private String user;

    /** Opens the demo host for a new account, logged in or not. */
    private void start(boolean logIn) {
        // The t2h prefix differs from AltChooserTest's t2u, so names from the two classes never
        // collide, even in the same millisecond.
        user = "t2h" + System.currentTimeMillis() % 100000000 + seq++;
        register(user, PW);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (logIn) {
            logIn(main, user, PW);
        }
    }

    private static void waitRequests(final String name, final int count) {
        waitFor(count + " " + name + " requests", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses >= because the server keeps the requests of earlier tests in the sandbox;
                // count is relative to the size read before.
                return server.requests(name).size() >= count;
            }
        });
    }

    /** shangbaos sends the role with no toast; shangbao sends it and toasts the listener's 上报成功. */
    @Test
    public void reportsRoleData() {
        start(true);
        int before = server.requests("report").size();
        view(main, "shangbaos").performClick();
        waitRequests("report", before + 1);
        settle();
        // No toast at all has been shown in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The exact body the demo host sends for its role.
        assertEquals("{\"roleId\":\"9527\",\"roleName\":\"小书童\",\"roleLevel\":\"999\",\"zoneId\":\"1区\",\"zoneName\":\"华府\"}",
                server.requests("report").get(before));
        view(main, "shangbao").performClick();
        waitToast("上报成功");
        assertEquals(before + 2, server.requests("report").size());
    }

    /** Login check: logged out, both report buttons toast 请先登录！ and send nothing. */
    @Test
    public void reportsNeedALogin() {
        start(false);
        int before = server.requests("report").size();
        view(main, "shangbao").performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        view(main, "shangbaos").performClick();
        // Both toasts have the same text, so only the count shows that the second one was shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(before, server.requests("report").size());
    }

    /**
     * One Back press toasts 再按一次退出程序; a second within 2 s recycles the SDK (login cleared,
     * reportBehavior bt "0" sent) and exits with 0, which a security manager refuses so the JVM lives.
     */
    @Test
    public void doubleBackRecyclesAndExits() {
        start(true);
        int before = server.requests("reportBehavior").size();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back press is not consumed.
        assertFalse(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(DataUtil.isLogin(main));
        final int[] exit = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Every other permission is allowed and only exit is refused. This needs a JVM that still
        // permits System.setSecurityManager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // The exception leaves dispatchKeyEvent in place of the exit.
                throw new SecurityException("exit refused by the test");
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals(0, exit[0]);
        } finally {
            // Restored in finally, so later tests run without the refusing manager.
            System.setSecurityManager(previous);
        }
        // Finishing and recycling happen before the exit call, so they still show after the exit
        // is refused.
        assertTrue(main.isFinishing());
        assertFalse(DataUtil.isLogin(main));
        waitRequests("reportBehavior", before + 1);
        assertEquals("{\"bt\":\"0\"}", server.requests("reportBehavior").get(before));
    }

    /** Box login: getBoxAuth with a token from login answers its LoginInfo and stores login and member info. */
    @Test
    public void boxAuthLogsInWithAToken() throws Exception {
        start(false);
        // The token comes straight from the server, so the SDK has nobody logged in before
        // getBoxAuth.
        String token = new JSONObject(post("login", "{\"username\":\"" + user + "\",\"password\":\"" + PW + "\"}"))
                .getJSONObject("data").getString("token");
        final LoginInfo[] answer = {null};
        DataRequestUtil.getInstance(main).getBoxAuth(user, token, new LoginfoCallBack() {
            @Override
            public void getCallBack(LoginInfo info) {
                answer[0] = info;
            }
        });
        waitFor("box login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(user, answer[0].getUsername());
        assertEquals(token, DataUtil.getToken(main));
        assertEquals(user, DataUtil.getUserName(main));
        assertEquals(user, DataUtil.getMemberInfo(main).getUsername());
    }

    /** Error path: a token the server does not know toasts its message and logs nobody in. */
    @Test
    public void boxAuthRefusesAnUnknownToken() {
        start(false);
        final LoginInfo[] answer = {null};
        // A token the server never issued.
        DataRequestUtil.getInstance(main).getBoxAuth(user, "0123456789abcdef", new LoginfoCallBack() {
            @Override
            public void getCallBack(LoginInfo info) {
                answer[0] = info;
            }
        });
        waitToast("授权已失效，请重新登录");
        settle();
        assertNull(answer[0]);
        assertFalse(DataUtil.isLogin(main));
    }

    /** updateApp answers its UpdateCallBack with the server's version info. */
    @Test
    public void updateAppAnswers() {
        start(false);
        final VersionInfo[] answer = {null};
        DataRequestUtil.getInstance(main).updateApp(new UpdateCallBack() {
            @Override
            public void getCallBack(VersionInfo info) {
                answer[0] = info;
            }
        });
        // Only checks that an answer arrives, not what it contains.
        waitFor("update answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
    }
}
