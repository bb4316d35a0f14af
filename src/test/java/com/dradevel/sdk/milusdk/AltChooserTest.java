package com.dradevel.sdk.milusdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.interfaces.LoginErrorMsg;
import com.dradevel.sdk.milusdk.interfaces.LogincallBack;
import com.dradevel.sdk.milusdk.interfaces.OnLoginListener;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.AdWebViewsActivity;
import com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity;
import com.dradevel.sdk.milusdk.ui.activity.LoginViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alt chooser (ChooseTrumpetActivity) after login: managing alts and the information it shows. */
public class AltChooserTest extends AppTest {
    /**
     * Every account in this class is registered and logged in with this password.
     */
    private static final String PW = "pw1234";
    /**
     * Counter appended to generated names, so two names made within the same millisecond still
     * differ.
     */
    private static int seq;
    private MainActivity main;
    private ChooseTrumpetActivity chooser;

    private static String fresh() {
        // Takes the last eight digits of the clock and then the counter, e.g. millis 1234567890123
        // with seq 0 gives "t2u678901230".
        return "t2u" + System.currentTimeMillis() % 100000000 + seq++;
    }

    /** Logs a (new) account in with the given number of alts and opens the chooser on its list. */
    private void open(String user, int alts) {
        register(user, PW);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, user, PW);
        // Starts at 1 because a new account already lists one alt ("小号1"); alts 10 makes nine
        // createAlt calls, whose completion is checked later by waitRows rather than by the empty
        // callback.
        for (int i = 1; i < alts; i++) {
            DataRequestUtil.getInstance(main).createAlt("", new CeateAltCallBack() {
                @Override
                public void getCallBack() {
                }
            });
        }
        // The banner and notice tests read DataUtil.getGeneral back, so the general info must be
        // stored before the chooser is built.
        waitFor("general info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataUtil.getGeneral(main).getXhBanner() != null;
            }
        });
        // setup() drives the chooser through create, start and resume.
        chooser = Robolectric.buildActivity(ChooseTrumpetActivity.class).setup().get();
        // The list fills from a server answer, so it is polled until exactly the expected number
        // of rows shows.
        waitRows(alts);
    }

    private ListView list() {
        return view(chooser, "newListView");
    }

    /**
     * Times out after AppTest's 15 seconds if the count never equals n, including when there are
     * more rows than expected.
     */
    private void waitRows(final int n) {
        waitFor(n + " alts listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getCount() == n;
            }
        });
    }

    private List<String> row(int i) {
        // Builds a row with no recycled view and collects its visible texts; index 0 is the alt
        // name, index 1 the button text ("进入游戏", or "修改" in edit mode).
        return texts(list().getAdapter().getView(i, null, list()));
    }

    private void click(String id) {
        // performClick returns false when the view has no click listener, and the assertion
        // message then names the id.
        assertTrue(id, view(chooser, id).performClick());
    }

    /** Clicks after the chooser's 1500 ms click debounce has passed. */
    private void clickLater(String id) throws InterruptedException {
        // Sleeping 10 ms past the debounce window keeps the chooser from dropping the click as too
        // soon after the previous one.
        Thread.sleep(ChooseTrumpetActivity.MIN_CLICK_DELAY_TIME + 10);
        click(id);
    }

    private static View dialog() {
        // Always the last dialog shown, even if it has since been dismissed.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Used for the add, rename and tester dialogs, which share the ed_xhname field and btnConfirm
     * button.
     */
    private static void confirm(String name) {
        ((TextView) view(dialog(), "ed_xhname")).setText(name);
        view(dialog(), "btnConfirm").performClick();
    }

    /**
     * For dialogs that open only after a server answer, this waits until the latest one is showing
     * and contains the given view.
     */
    private static void waitDialog(final String what, final String id) {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && view(d.getWindow().getDecorView(), id) != null;
            }
        });
    }

    /** tv_addxh's dialog refuses a name over 8 characters and adds a shorter one; no tester entry (tv_cs) here. */
    @Test
    public void createsAnAlt() {
        open(fresh(), 1);
        assertEquals(View.GONE, view(chooser, "tv_cs").getVisibility());
        click("tv_addxh");
        assertTrue(texts(dialog()).contains("添加新小号"));
        // A nine-character name is refused with a toast, and the dialog stays open for the next
        // try.
        confirm("123456789");
        assertEquals("新小号不能超过8个字符", ShadowToast.getTextOfLatestToast());
        // The padded name is stored trimmed, and as the second row after the account's first alt.
        confirm(" 主力号 ");
        waitRows(2);
        assertEquals("主力号", row(1).get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** In edit mode (tv_bianji) a row tap opens the rename dialog; the new name replaces the old. */
    @Test
    public void renamesAnAlt() {
        open(fresh(), 1);
        // Edit mode changes the header label to 完成 and each row's button to 修改.
        click("tv_bianji");
        assertEquals("完成", ((TextView) view(chooser, "tv_bianji")).getText().toString());
        assertEquals("修改", row(0).get(1));
        // A tap on position 0 with no view and id 0.
        list().performItemClick(null, 0, 0);
        assertTrue(texts(dialog()).contains("修改小号"));
        assertEquals("小号1", ((TextView) view(dialog(), "ed_xhname")).getText().toString());
        confirm("打金号");
        // The rename is confirmed by the server, so the row is polled until the new name shows.
        waitFor("renamed row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(0).get(0).equals("打金号");
            }
        });
        assertEquals("编辑", ((TextView) view(chooser, "tv_bianji")).getText().toString());
        assertEquals("进入游戏", row(0).get(1));
    }

    /** The alt rules: 10 alts is the cap (greyed add button, no add dialog); a rename over 8 characters is refused. */
    @Test
    public void refusesAnEleventhAltAndLongRenames() throws Exception {
        open(fresh(), 10);
        // Checks that the add button's background was created from the greyed drawable once the
        // account has 10 alts.
        assertEquals(ResourceUtil.getDrawableId(main, "botton_yuan_huide"),
                shadowOf(view(chooser, "tv_addxh").getBackground()).getCreatedFromResId());
        click("tv_addxh");
        assertEquals("一个账号最多可以添加10个小号", ShadowToast.getTextOfLatestToast());
        // The last dialog is still not the add dialog, so none opened.
        assertFalse(texts(dialog()).contains("添加新小号"));
        // Waits out the debounce that followed the tv_addxh click.
        clickLater("tv_bianji");
        list().performItemClick(null, 0, 0);
        confirm("123456789");
        assertEquals("新小号的名称不能超过8个字符", ShadowToast.getTextOfLatestToast());
        // Lets any request finish before checking that the first alt kept its old name.
        settle();
        assertEquals("小号1", row(0).get(0));
    }

    /** A tester account sees tv_cs; entering an alt by name logs the game into it and closes the chooser. */
    @Test
    public void testerEntersByAltName() {
        // A one-element array lets the anonymous listener hand the callback back to the test.
        final LogincallBack[] entered = {null};
        // The tester enters an alt of this other account by its name, the username plus "_1".
        String other = fresh();
        register(other, PW);
        open("tester02", 1);
        // The listener passed to showLogin receives loginSuccess when the alt is entered.
        MaiySDKManager.getInstance(main).showLogin(main, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack back) {
                entered[0] = back;
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
            }
        });
        assertEquals(View.VISIBLE, view(chooser, "tv_cs").getVisibility());
        click("tv_cs");
        confirm(other + "_1");
        waitFor("login callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entered[0] != null;
            }
        });
        assertEquals(other + "_1", entered[0].altUsername);
        // The callback carries a positive login time and a 32-character sign.
        assertTrue(entered[0].logintime > 0 && entered[0].sign.length() == 32);
        assertEquals(other + "_1", DataUtil.getAltUsername(chooser));
        assertTrue(chooser.isFinishing());
    }

    /** tv_zhux clears the login and opens the login screen in place of the chooser. */
    @Test
    public void logsOut() {
        open(fresh(), 1);
        click("tv_zhux");
        assertFalse(DataUtil.isLogin(main));
        // Logging out stores an empty string as the member info.
        assertEquals("", SPUtils.getSharedStringData(main, "sp_key_member_info"));
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(LoginViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(chooser.isFinishing());
    }

    /** The real-name and alt notices show on opening with the server's texts; tv_tishi explains alts. */
    @Test
    public void showsTheNotices() {
        open(fresh(), 1);
        // Only showing dialogs that have a tv_title count as notices; exactly two are expected,
        // the real-name notice first and the alt notice second.
        List<List<String>> notices = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && view(d.getWindow().getDecorView(), "tv_title") != null) {
                notices.add(texts(d.getWindow().getDecorView()));
            }
        }
        assertEquals(2, notices.size());
        assertEquals("实名认证提示", notices.get(0).get(0));
        assertTrue(notices.get(0).get(1).startsWith("根据国家防沉迷相关规定"));
        assertEquals(Arrays.asList("温馨提示", DataUtil.getGeneral(main).getAltNotice(), "我知道了"), notices.get(1));
        // The latest dialog is the alt notice, and btnCancel closes it.
        view(dialog(), "btnCancel").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click("tv_tishi");
        assertEquals("关于小号", texts(dialog()).get(0));
    }

    /** tv_activity shows the featured activity's title and HTML. */
    @Test
    public void showsTheFeaturedActivity() {
        open(fresh(), 1);
        click("tv_activity");
        waitDialog("activity dialog", "webview");
        assertEquals("开服狂欢周", ((TextView) view(dialog(), "tvTitle")).getText().toString());
        WebView web = view(dialog(), "webview");
        // The dialog loads the activity HTML as data, which contains the styled 588元宝 text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("color:#e4393c\">588元宝"));
        view(dialog(), "tv_guanbi").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** tv_fanli shows the game's rebate text. */
    @Test
    public void showsTheRebateText() {
        open(fresh(), 1);
        click("tv_fanli");
        waitDialog("rebate dialog", "tv_neirong");
        assertTrue(((TextView) view(dialog(), "tv_neirong")).getText().toString().startsWith("活动期间单日累计充值满100元"));
    }

    /** tv_kf lists the server openings. */
    @Test
    public void listsTheServerOpenings() {
        open(fresh(), 1);
        click("tv_kf");
        waitDialog("openings dialog", "ll_quxiao");
        ListView openings = view(dialog(), "newListView");
        assertEquals(6, openings.getAdapter().getCount());
        assertEquals("双线1服", texts(openings.getAdapter().getView(0, null, openings)).get(0));
    }

    /** With no openings on the platform, tv_kf only toasts. */
    @Test
    public void noServerOpeningsGivesAToast() {
        open(fresh(), 1);
        // setContent returns the previous content; the finally block restores it because the
        // server is shared by the later tests in this sandbox.
        String old = server.setContent("openServices", "[]");
        try {
            click("tv_kf");
            waitToast("暂无开服信息");
        } finally {
            server.setContent("openServices", old);
        }
    }

    /** An "inner" banner opens its page in the SDK's web screen. */
    @Test
    public void bannerOpensItsPage() {
        open(fresh(), 1);
        click("rl_zhaunjin");
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(AdWebViewsActivity.class.getName(), next.getComponent().getClassName());
        // An "inner" banner passes its jumpUrl to AdWebViewsActivity as the url extra.
        assertEquals(DataUtil.getGeneral(main).getXhBanner().getJumpUrl(), next.getStringExtra("url"));
    }

    /** Other branches: an "out" banner opens the browser, a "box" one the box app; a cloud phone refuses. */
    @Test
    public void bannerOutBoxAndCloudPhone() throws Exception {
        open(fresh(), 1);
        // Lets pending work finish before the stored general JSON is read and edited.
        settle();
        String general = SPUtils.getSharedStringData(main, "sp_key_getgeneral");
        List<Intent> started = new ArrayList<>();
        for (String type : new String[]{"out", "box"}) {
            // Rewrites the stored general info so the banner's type becomes out or box and its URL
            // gains "?id=7"; the chooser reads this stored copy when the banner is clicked.
            SPUtils.setSharedStringData(main, "sp_key_getgeneral", general
                    .replace("\"type\":\"inner\"", "\"type\":\"" + type + "\"").replace("/page/banner", "/page/banner?id=7"));
            // Only the first click can be immediate; each later one waits out the debounce.
            if (started.isEmpty()) click("rl_zhaunjin");
            else clickLater("rl_zhaunjin");
            started.add(shadowOf(chooser).getNextStartedActivity());
        }
        assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
        assertTrue(started.get(0).getDataString().endsWith("/page/banner?id=7"));
        // A box banner targets the box app's package and passes main_zj in the milusdk extra.
        assertEquals("com.example.gamebox", started.get(1).getComponent().getPackageName());
        assertTrue(started.get(1).getComponent().getClassName().endsWith("/page/banner?id"));
        assertEquals("main_zj", started.get(1).getStringExtra("milusdk"));
        // With sp_key_is_yun set to 云手机, the banner click only toasts and starts nothing.
        SPUtils.setSharedStringData(main, "sp_key_is_yun", "云手机");
        clickLater("rl_zhaunjin");
        assertEquals("请返回盒子，进行此操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
