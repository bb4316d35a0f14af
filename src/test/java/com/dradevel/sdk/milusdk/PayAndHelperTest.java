/*
 * Exercises payment, the floating ball, the play-time heartbeat and the speed helper against the
 * test server under Robolectric. Most tests start from loggedIn, which registers and logs in a
 * user on a fresh MainActivity; pay tests then build PayWebActivity from the intent MainActivity
 * started and call its JavaScript bridge directly, with PayTask's test switch choosing a paid or
 * unpaid result. fetch talks to the server over plain HTTP, either loading a page or posting as
 * the logged-in user, so tests can check what the server recorded. enterGame and heartbeats drive
 * the anti-addiction timer, and openPanel opens the speed panel from the helper's float view.
 */
package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.interfaces.OnPaymentListener;
import com.dradevel.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.dradevel.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.ui.activity.PayWebActivity;
import com.dradevel.sdk.milusdk.util.Constants;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.FloatingBall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import app.brilefen.AccelerateHelper;
import app.brilefen.HelperPrefs;
import app.brilefen.ui.AccelerateDialog;
import app.brilefen.ui.HelperController;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay, floating ball, heartbeat and speed helper. */
public class PayAndHelperTest extends AppTest {
    /**
     * One client shared by every fetch, including the parallel heartbeat senders.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Reminder expected on entering the game uncertified with the full 60 minutes left.
     */
    private static final String TIPS_60 = "您尚未完成实名认证，根据国家防沉迷规定，今日还可游戏60分钟，请尽快前往个人中心完成实名认证。";
    /**
     * Text of the forced-offline dialog once the day's play time is used up.
     */
    private static final String USED_UP = "您尚未完成实名认证，根据国家防沉迷规定，今日游戏时间已用完，请合理安排游戏时间。";

    /** 支付 asks for login, then opens the signed pay page; its bridge pays unpaid (6001), then the close. */
    @Test
    public void payOpensSignedPageAndReportsUnpaidThenClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a login, pay only shows a toast and starts no activity.
        view(main, "zhifu").performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        register("payer09", "pw1234");
        logIn(main, "payer09", "pw1234");
        view(main, "zhifu").performClick();
        // The started intent is replayed into a real PayWebActivity, since Robolectric does not
        // launch it.
        ActivityController<PayWebActivity> pay =
                Robolectric.buildActivity(PayWebActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WebView web = view(pay.get(), "webview");
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the pay centre address, amount 18 and the user; the signed rest
        // of the query follows the trailing &.
        assertTrue(url, url.startsWith(Constants.PAY_CENTER_URL + "?amount=18&username=payer09&"));
        String page = fetch(url, null, null);
        assertTrue(page, page.contains("收银台"));
        // Pulls the value of var payInfo out of the served page, with (?s) letting .* span lines;
        // if nothing matches, replaceAll returns the whole page and the next assert fails with it
        // as the message.
        String payInfo = page.replaceAll("(?s).*var payInfo=\"([^\"]*)\".*", "$1");
        assertTrue(payInfo, payInfo.contains(server.lastOrder("payer09")));

        // The bridge method is called as the page's script would; PayTask is not set to paid here,
        // so the result is code 6001 and the page finishes.
        bridge(pay.get()).alipayapp(payInfo);
        waitToast("充值失败：code:6001  ErrorMsg:null  预充值的金额：18.0");
        assertTrue(pay.get().isFinishing());
        // Destroying the activity produces the close report, which shows as the latest toast.
        pay.pause().stop().destroy();
        assertEquals("充值页面已关闭", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pay rules: an empty amount opens nothing; a product name with a space and an ampersand reaches the page signed;
     * a volume key leaves the page open; a paid result (9000) reports success with the amount, then the page closes.
     */
    @Test
    public void payRefusesEmptyAmountAndReportsPaidResult() throws Exception {
        MainActivity main = loggedIn("payer10");
        // An empty amount string is refused with a toast and no activity is started.
        MaiySDKManager.getInstance(main).showPay(main, "roleid", "", "1", "魔神", "金币", "", null);
        assertEquals("请输入金额,金额为数字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The server escapes & as &amp; in the HTML, so finding the full name on the page shows it
        // was not cut at the & or the space in the query.
        MaiySDKManager.getInstance(main).showPay(main, "roleid", "6", "1", "魔神 礼包&金币", "金币", "", null);
        PayWebActivity odd = Robolectric.buildActivity(PayWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(fetch(shadowOf((WebView) view(odd, "webview")).getLastLoadedUrl(), null, null).contains("商品：魔神 礼包&amp;金币"));

        // From here PayTask returns a paid result, 9000.
        PayTask.setPaidForTest(true);
        view(main, "zhifu").performClick();
        PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A volume key must not close the pay page.
        pay.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(pay.isFinishing());
        // Right after the bridge call the page is still open; it finishes only once the success
        // toast with the amount has appeared.
        bridge(pay).alipayapp("out_trade_no=1&total_amount=18.00");
        assertFalse(pay.isFinishing());
        waitToast("充值金额数：18.0 消息提示：支付成功");
        assertTrue(pay.isFinishing());
    }

    /**
     * The user page (no isPay): signed with the key, which the URL does not carry; an outside link gets the Referer
     * alone and its page may not open apps through the bridge; an Alipay result there reports an amount of 0.
     */
    @Test
    public void userPageKeepsTheUsersHeadersAndBridgeToThePlatform() throws Exception {
        loggedIn("center13");
        // Built without an intent, so there is no isPay and the user page loads.
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class).setup().get();
        WebView web = view(page, "webview");
        String url = shadowOf(web).getLastLoadedUrl();
        // The key signs the URL but must not appear in it.
        assertFalse(url, url.contains("key="));
        assertTrue(fetch(url, null, null).contains("账号：center13"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link under the SDK web root is loaded with the user's headers, token among them.
        client.shouldOverrideUrlLoading(web, Constants.WRB_URL + "page/download");
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("token"));
        // A link elsewhere gets the Referer header and nothing else.
        client.shouldOverrideUrlLoading(web, "http://outside.example/page");
        assertEquals(Collections.singleton("Referer"), shadowOf(web).getLastAdditionalHttpHeaders().keySet());
        // While a page from outside is the current one, openUrl and openAppView start nothing;
        // once the user page starts again, openUrl opens the link as an intent carrying its URL.
        client.onPageStarted(web, "http://outside.example/page", null);
        bridge(page).openUrl("http://other.example/");
        bridge(page).openAppView("com.example.gamebox", "", "com.example.gamebox.Main", "1");
        assertNull(shadowOf(page).getNextStartedActivity());
        client.onPageStarted(web, url, null);
        bridge(page).openUrl("http://other.example/");
        assertEquals("http://other.example/", shadowOf(page).getNextStartedActivity().getDataString());

        // A one-element array lets the anonymous listener hand the callback info back to the test
        // thread.
        final PaymentCallbackInfo[] paid = {null};
        PayWebActivity.paymentListener = new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                paid[0] = info;
            }

            public void paymentError(PaymentErrorMsg error) {
            }

            public void paymentClose() {
            }
        };
        PayTask.setPaidForTest(true);
        bridge(page).alipayapp("out_trade_no=1&total_amount=6.00");
        waitFor("the Alipay result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paid[0] != null;
            }
        });
        // PayTask pays 6.00, but the user page reports money 0 since it carries no pay amount.
        assertEquals(0.0, paid[0].money, 0);
    }

    /** After login the ball is on the activity's window; the first tap un-tucks it, the next opens MyCenter. */
    @Test
    public void floatingBallShowsAfterLoginAndOpensUserCentre() {
        MainActivity main = loggedIn("ball0010");
        MaiySDKManager.getInstance(main).showFloatView(main);
        settle();
        FloatingBall ball = null;
        // The ball is looked for among the views of the activity's own window manager, not the
        // global list.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (v instanceof FloatingBall) ball = (FloatingBall) v;
        }
        assertNotNull(ball);
        assertTrue(ball.isAttachedToWindow());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertNotNull(lp.token);
        // The ball is added with the activity window's token, not its own.
        assertSame(main.getWindow().getAttributes().token, lp.token);
        // Tucked: the ball starts half off the left edge, so a width of 80 gives x = -40.
        assertEquals(-lp.width / 2, lp.x);
        // Showing and hiding a ball on another activity must leave this ball's state alone for the
        // taps below.
        FloatingBall other = new FloatingBall(Robolectric.buildActivity(MainActivity.class).setup().get());
        other.show(0, 0);
        other.hide();

        // The first tap only un-tucks: x moves to 20 and no activity starts.
        ball.performClick();
        assertEquals(20, lp.x);
        assertNull(shadowOf(main).getNextStartedActivity());
        settle();
        long t = SystemClock.uptimeMillis();
        // A short drag from x 20 to 28 at y 20; its ACTION_UP must not count as a tap, so nothing
        // starts after it.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 28}, {MotionEvent.ACTION_UP, 28}}) {
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, at[0], at[1], 20, 0));
        }
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The next real tap opens MyCenter, which must not finish right away.
        ball.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCenter.class.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MyCenter.class, intent).setup().get().isFinishing());
    }

    /** Entering the game uncertified shows the time reminder and starts the bt "1" heartbeat. */
    @Test
    public void enteringGameRemindsAndStartsHeartbeat() throws Exception {
        final MainActivity main = loggedIn("beat0011");
        // Timer threads alive before entering the game, so the heartbeat's timer shows up as the
        // one new thread.
        Set<Thread> timers = timerThreads();
        enterGame();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(TIPS_60, tips(reminder));
        // The reminder cannot be cancelled by back or an outside tap, only closed by its confirm
        // button.
        assertFalse(shadowOf(reminder).isCancelable());
        waitFor("the first heartbeat counted", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The server counts each heartbeat as a minute of play, so after the first the
                // remaining time reads 59 minutes.
                return fetch(Constants.WEBROOT_SDK + "getMemberInfo", main, "{}").contains("今日还可游戏59分钟");
            }
        });
        reminder.findViewById(ResourceUtil.getId(main, "btnConfirm")).performClick();
        assertFalse(reminder.isShowing());

        Set<Thread> heartbeat = timerThreads();
        heartbeat.removeAll(timers);
        assertEquals(1, heartbeat.size());
        // recycle must stop the heartbeat; join waits up to 5 s for its timer thread to end.
        MaiySDKManager.getInstance(main).recycle();
        Thread timer = heartbeat.iterator().next();
        timer.join(5000);
        assertFalse("the heartbeat timer ends with recycle", timer.isAlive());
    }

    /**
     * Collects live threads named Timer-*, the default names java.util.Timer gives its threads.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) out.add(t);
        }
        return out;
    }

    /** Heartbeat rules: a reply saying the day's time is used up forces going offline; so does the saved info on the next entry. */
    @Test
    public void usedUpPlayTimeForcesGoingOffline() throws Exception {
        MainActivity main = loggedIn("beat0012");
        // 59 minutes are used before entry; the heartbeat sent on entry makes 60, which uses up
        // the day.
        heartbeats(main, 59);
        enterGame();
        final Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(TIPS_60, tips(reminder));
        // The heartbeat reply replaces the reminder with a new dialog, which is then checked as
        // the forced-offline one.
        waitFor("the heartbeat reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != reminder;
            }
        });
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(USED_UP, tips(forced));
        assertFalse(shadowOf(forced).isCancelable());

        // Logging in again stores member info with isOfflineNow 1, so the next entry shows a fresh
        // used-up dialog without waiting for a heartbeat.
        logIn(main, "beat0012", "pw1234");
        assertEquals(1, DataUtil.getMemberInfo(main).getIsOfflineNow());
        enterGame();
        assertNotSame(forced, ShadowDialog.getLatestDialog());
        assertEquals(USED_UP, tips(ShadowDialog.getLatestDialog()));
    }

    /** SpeedGame starts the helper through the gamehelper stand-in; its control's panel sets the speed level. */
    @Test
    public void speedGameShowsHelperWhosePanelSetsSpeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaiySDKManager.getInstance(main).SpeedGame();
        final HelperController controller = HelperController.getInstance();
        // The helper's control appears only after a 6 s timer, so the test waits for floatView to
        // be set.
        waitFor("the helper control (6 s timer)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.floatView != null;
            }
        });
        // The control is added to the activity's decor view.
        assertSame(main.getWindow().getDecorView(), controller.floatView.getParent());
        AccelerateDialog panel = openPanel(main, controller);

        // Progress 0 shows x0.5; from there two plus steps show x2 and save speed 2, and one less
        // step saves 1.
        panel.seekBar.setProgress(0);
        assertEquals("x0.5", panel.maxText.getText().toString());
        panel.playButton.performClick();
        assertTrue(HelperPrefs.isAccelerating());
        panel.plusButton.performClick();
        panel.plusButton.performClick();
        assertEquals("x2", panel.maxText.getText().toString());
        assertEquals(2, HelperPrefs.getSpeed());
        panel.lessButton.performClick();
        assertEquals(1, HelperPrefs.getSpeed());
        // The seek bar snaps: 73 becomes 75, shown as x7, and that level is still shown when the
        // panel is closed and reopened.
        panel.seekBar.setProgress(73);
        assertEquals(75, panel.seekBar.getProgress());
        assertEquals("x7", panel.maxText.getText().toString());
        panel.dismiss();
        settle();
        assertEquals("x7", openPanel(main, controller).maxText.getText().toString());
    }

    /** Speed panel rules: levels stop at 0 and 10, play toggles acceleration, dismissing brings the control back. */
    @Test
    public void speedPanelLimitsStopAndDismiss() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Acceleration and the hook are started directly rather than through SpeedGame, and the
        // control is shown at 0,0 by hand.
        AccelerateHelper.getInstance().startAccelerate(main);
        AccelerateHelper.getInstance().startHook2();
        // A package that is not installed yields no label.
        assertNull(AccelerateHelper.getInstance().getAppLabel(main, "com.example.absent"));
        HelperController controller = HelperController.getInstance();
        controller.showAt(main, 0, 0);
        AccelerateDialog panel = openPanel(main, controller);

        // Past the top: 110 and then one more plus step still show x10.
        panel.seekBar.setProgress(110);
        panel.plusButton.performClick();
        assertEquals("x10", panel.maxText.getText().toString());
        // Setting a level does not start acceleration; each play tap toggles it.
        assertFalse(HelperPrefs.isAccelerating());
        panel.playButton.performClick();
        assertTrue(HelperPrefs.isAccelerating());
        panel.playButton.performClick();
        assertFalse(HelperPrefs.isAccelerating());
        // Past the bottom: progress 0 and then one less step still show x0.5.
        panel.seekBar.setProgress(0);
        panel.lessButton.performClick();
        assertEquals("x0.5", panel.maxText.getText().toString());

        panel.dismiss();
        settle();
        // Dismissing the panel shows the hidden control again.
        assertEquals(View.VISIBLE, controller.floatView.getVisibility());
    }

    /**
     * Every user gets password pw1234, which the used-up test relies on to log in again.
     */
    private static MainActivity loggedIn(String user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        register(user, "pw1234");
        logIn(main, user, "pw1234");
        return main;
    }

    /** Opens the account chooser as the login screen does and taps the first alt. */
    private static void enterGame() {
        // Waits for the adapter, which is set once the alts load, then clicks row 0 with a null
        // view.
        final ListView list = view(Robolectric.buildActivity(ChooseTrumpetActivity.class).setup().get(), "newListView");
        waitFor("the alt list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
    }

    /** Sends n heartbeats (bt "1", a minute of play each) side by side, to use up the day's play time fast. */
    private static void heartbeats(final Activity who, int n) throws InterruptedException {
        // One thread per heartbeat, all started before any join, so n requests reach the server
        // together and the method returns only when every one has finished.
        Thread[] senders = new Thread[n];
        for (int i = 0; i < n; i++) {
            senders[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch(Constants.WEBROOT_SDK + "reportBehavior", who, "{\"bt\":\"1\"}");
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            });
            senders[i].start();
        }
        for (Thread t : senders) t.join();
    }

    private static AccelerateDialog openPanel(Activity host, HelperController controller) {
        // Tapping the control hides it and shows the panel as a fragment;
        // executePendingTransactions makes the fragment findable by its tag straight away.
        controller.floatView.performClick();
        host.getFragmentManager().executePendingTransactions();
        settle();
        assertEquals(View.GONE, controller.floatView.getVisibility());
        return (AccelerateDialog) host.getFragmentManager().findFragmentByTag("AccelerateDialog");
    }

    private static PayWebActivity.JsToJava bridge(PayWebActivity pay) {
        // The bridge is the object the activity registered on its WebView under the name maiyou.
        return (PayWebActivity.JsToJava) shadowOf((WebView) view(pay, "webview")).getJavascriptInterface("maiyou");
    }

    private static String tips(Dialog dialog) {
        // Both the reminder and the forced-offline dialog put their message in tv_titles.
        return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "tv_titles"))).getText().toString();
    }

    /** GET of a page, or POST of json as the logged-in user of who (the username/token headers). */
    private static String fetch(String url, Activity who, String json) throws Exception {
        // With json, posts as who's user with its username and token headers; without, a plain
        // GET, and who is then never read, so GETs pass null.
        Request.Builder request = new Request.Builder().url(url);
        if (json != null) {
            request.header("username", DataUtil.getUserName(who)).header("token", DataUtil.getToken(who))
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        // The response body is read in full and returned as text.
        return HTTP.newCall(request.build()).execute().body().string();
    }
}
