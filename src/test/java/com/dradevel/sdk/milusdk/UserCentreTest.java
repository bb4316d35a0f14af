/*
 * Tests the account screens reached from the user centre: tab switching, the home page, password
 * change, real-name certification, phone binding, recharge records and the auto-login switch. Each
 * test first calls signIn, which registers the account, logs it in on the demo host and stores
 * host and user for the later helpers. home() opens the centre as the floating ball does. pay()
 * creates orders and marks them paid for the current user, so it must run after signIn. Form tests
 * click submit, read the latest toast, then fill the next field in a fixed order.
 */
package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.BindingPhone;
import com.dradevel.sdk.milusdk.ui.activity.CertificationActivity;
import com.dradevel.sdk.milusdk.ui.activity.ChangePasswordActivity;
import com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity;
import com.dradevel.sdk.milusdk.ui.activity.LoginViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.ui.activity.PayWebActivity;
import com.dradevel.sdk.milusdk.ui.activity.PhotosShowActivity;
import com.dradevel.sdk.milusdk.ui.activity.ReChargeActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends AppTest {
    /**
     * Password for every account these tests register.
     */
    private static final String PW = "pw123456";

    /**
     * Host screen from the last signIn; pay and the auto-login test click its buttons.
     */
    private MainActivity host;
    /**
     * Account from the last signIn; pay uses it to find the latest order on the server.
     */
    private String user;

    /** Registers an account and logs it in on the demo host (setup); byScreen goes through the login screen, which saves it in t_person. */
    private void signIn(String name, boolean byScreen) {
        user = name;
        register(name, PW);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!byScreen) {
            logIn(host, name, PW);
            return;
        }
        view(host, "denglu").performClick();
        LoginViewActivity login = next(host, LoginViewActivity.class);
        type(login, "phone", name);
        type(login, "ed_mima", PW);
        view(login, "denglu").performClick();
        // Waiting for the login screen to finish ensures the login completed before the test goes
        // on.
        waitFinished(login);
    }

    /** The user centre as the floating ball opens it, on its home page. */
    private View home() {
        MyCenter.startAction(host);
        MyCenter c = next(host, MyCenter.class);
        View home = shown(c).getView();
        // Waits until tv_myname shows either certification state, so the member info is bound
        // before callers read the page.
        waitText(home, "tv_myname", "未实名", "已实名");
        return home;
    }

    private static Fragment shown(MyCenter c) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            // The shown fragment is the one in the fl container that is not hidden.
            if (f.getId() == ResourceUtil.getId(c, "fl") && !f.isHidden()) return f;
        }
        throw new AssertionError("no fragment shown in fl");
    }

    private static <A extends Activity> A click(View home, String id, Class<A> type) {
        view(home, id).performClick();
        // The next screen is taken from the clicked view's context, which must be an Activity.
        return next((Activity) home.getContext(), type);
    }

    private static void waitFinished(final Activity a) {
        waitFor(a + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static int icon(View root, String id) {
        // getCreatedFromResId gives the resource id the drawable came from, which can be compared
        // with ResourceUtil.getMipapId.
        return shadowOf(((ImageView) view(root, id)).getDrawable()).getCreatedFromResId();
    }

    /** Pays the demo's product: the pay page as the WebView would load it makes the order, the test pays it. */
    private void pay(int times) throws Exception {
        view(host, "zhifu").performClick();
        PayWebActivity page = next(host, PayWebActivity.class);
        // The URL is parsed as a URI and turned into ASCII, so any non-ASCII characters are
        // percent-encoded before opening.
        URL url = new URL(new URI(shadowOf((WebView) view(page, "webview")).getLastLoadedUrl()).toASCIIString());
        for (int i = 0; i < times; i++) {
            // Each pass reads one pay page to its end, which creates one order that is then marked
            // paid; markPaid must report success.
            try (InputStream in = url.openStream()) {
                while (in.read() >= 0) ;
            }
            assertTrue(server.markPaid(server.lastOrder(user)));
        }
    }

    /** The five tabs show their fragments in fl, also after a recreation, and each fragment's close button closes the centre. */
    @Test
    public void tabsSwitchFragmentsAndEachCloseButtonClosesTheCentre() {
        signIn("t4tabs", false);
        String[] tabs = {"first_radio_btn", "two_radio_btn", "three_radio_btn", "four_radio_btn", "five_radio_btn"};
        String[] fragments = {"HomePageFragment", "ActivityFragment", "GiftBagFragment", "VoucherFragment", "ServiceFragment"};
        ActivityController<MyCenter> centre = Robolectric.buildActivity(MyCenter.class).setup();
        MyCenter c = centre.get();
        // Tabs are clicked from last to first, so each fragment is first shown after others
        // already exist.
        for (int i = tabs.length - 1; i >= 0; i--) {
            view(c, tabs[i]).performClick();
            settle();
            assertEquals(fragments[i], shown(c).getClass().getSimpleName());
        }
        // Tab 2 is selected before recreation and tab 1 after it; the count then checks that
        // restored and new fragments never leave two visible in fl.
        view(c, tabs[2]).performClick();
        c = centre.recreate().get();
        settle();
        view(c, tabs[1]).performClick();
        settle();
        int visible = 0;
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            if (f.getId() == ResourceUtil.getId(c, "fl") && !f.isHidden()) visible++;
        }
        assertEquals(1, visible);
        assertEquals(fragments[1], shown(c).getClass().getSimpleName());
        for (int i = 0; i < tabs.length; i++) {
            c = Robolectric.buildActivity(MyCenter.class).setup().get();
            view(c, tabs[i]).performClick();
            settle();
            // ServiceFragment, index 4, closes through back_img, and the other four close through
            // tv_close_user.
            view(shown(c).getView(), i == 4 ? "back_img" : "tv_close_user").performClick();
            assertTrue(fragments[i], c.isFinishing());
        }
    }

    /** The home page shows the account from getMemberInfo; the avatar opens the image viewer. */
    @Test
    public void homePageShowsTheAccountAndTheAvatarOpensTheViewer() throws Exception {
        signIn("t4home", false);
        // The alias is saved before the centre opens, so the home page can read it.
        SPUtils.setSharedStringData(host, "sp_key_string_alias", "小号1");
        // One paid order gives the 18 in tv_jibi and the vip1 icon checked below.
        pay(1);
        View home = home();
        assertEquals("t4home", text(home, "tv_nkname"));
        assertEquals("小号1", text(home, "tv_alias"));
        assertEquals("0", text(home, "tv_taibi"));
        assertEquals("18", text(home, "tv_jibi"));
        assertEquals("未实名", text(home, "tv_myname"));
        assertEquals("绑定手机号", text(home, "tv_phone"));
        assertEquals(ResourceUtil.getMipapId(host, "vip1"), icon(home, "tv_play"));

        final PhotosShowActivity photos = click(home, "image_tou", PhotosShowActivity.class);
        ViewPager pager = view(photos, "viewpager");
        assertEquals(1, pager.getAdapter().getCount());
        // With one avatar the pager has a single page and tag_text is hidden.
        assertEquals(View.GONE, view(photos, "tag_text").getVisibility());
        final ImageView page = (ImageView) pager.getChildAt(0);
        waitFor("avatar image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a drawable with a positive intrinsic width is set on the page.
                return page.getDrawable() != null && page.getDrawable().getIntrinsicWidth() > 0;
            }
        });
    }

    /** The four checks, then the new password signs in on the server and is saved in t_person. */
    @Test
    public void changePasswordChecksThenChangesItOnServerAndLocally() {
        signIn("t4pass", true);
        ChangePasswordActivity form = click(home(), "rl_xiugai", ChangePasswordActivity.class);
        // Each step clicks submit while the step's field is still empty or wrong, checks its
        // toast, then fills it; the confirmation is first set to newpw778 to trigger the mismatch,
        // then to newpw777.
        String[][] steps = {{"ed_verification", PW, "请输入旧密码！"}, {"ed_mima", "newpw777", "请输入新密码"},
                {"ed_pass_sure", "newpw778", "请再次输入新密码"}, {"ed_pass_sure", "newpw777", "两次输入的密码不一致"}};
        for (String[] step : steps) {
            view(form, "denglu").performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            type(form, step[0], step[1]);
        }
        view(form, "denglu").performClick();
        waitToast("修改成功");
        assertTrue(form.isFinishing());
        // The new password must log in on the server and be the one stored locally for the
        // account.
        assertTrue(post("login", "{\"username\":\"t4pass\",\"password\":\"newpw777\"}").contains("\"code\":0"));
        assertEquals("newpw777", saved("t4pass"));
    }

    /** Empty fields and a wrong-length id are refused; a valid id certifies and the home page shows it. */
    @Test
    public void certificationChecksThenCertifiesAndRefreshesHome() {
        signIn("t4cert", false);
        View home = home();
        CertificationActivity form = click(home, "rl_shiming", CertificationActivity.class);
        // The id field first gets 17 digits, which the next click refuses as wrong, then the valid
        // 18.
        String[][] steps = {{"ed_verification", "张三", "请输入您的真实姓名"}, {"ed_mima", "11010119900101123", "请输入您的身份证号码"},
                {"ed_mima", "110101199001011237", "请检查，您的身份证号有误"}};
        for (String[] step : steps) {
            view(form, "denglu").performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            type(form, step[0], step[1]);
        }
        view(form, "denglu").performClick();
        waitToast("认证成功");
        assertTrue(form.isFinishing());
        waitText(home, "tv_myname", "已实名");
        form = click(home(), "rl_shiming", CertificationActivity.class);
        // Once certified, the form shows the masked name and id, keeping the first 4 and last 4 of
        // 18 digits with 10 stars between, and hides submit.
        assertEquals("张*", text(form, "ed_verification"));
        assertEquals("1101**********1237", text(form, "ed_mima"));
        assertEquals(View.GONE, view(form, "denglu").getVisibility());
    }

    /** Bind a phone with the SMS code (countdown on the send button), then unbind it. */
    @Test
    public void bindThenUnbindPhoneWithCode() {
        signIn("t4phone", false);
        View home = home();
        BindingPhone form = click(home, "ll_bangding", BindingPhone.class);
        assertEquals("绑定手机号", text(form, "tv_titles"));
        TextView send = view(form, "tv_dianji");
        send.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(form, "phone", "13700000401");
        send.performClick();
        waitText(send, "tv_dianji", "59s");
        assertFalse(send.isEnabled());
        // Main-looper time is advanced by hand: the button is still disabled after 59 s, and back
        // to 发送验证码 and enabled after 61 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        view(form, "bt_bangding").performClick();
        assertEquals("验证码不得为空", ShadowToast.getTextOfLatestToast());
        // The code is the one the server last sent to that phone number.
        type(form, "ed_verification", server.lastCode("13700000401"));
        view(form, "bt_bangding").performClick();
        waitToast("手机号绑定成功");
        waitText(home, "tv_phone", "解绑手机号");

        form = click(home(), "ll_bangding", BindingPhone.class);
        // The bound phone shows with its first 3 and last 4 digits, and unbinding needs a new
        // code.
        assertEquals("137****0401", text(form, "phone"));
        view(form, "tv_dianji").performClick();
        waitText(view(form, "tv_dianji"), "tv_dianji", "59s");
        type(form, "ed_verification", server.lastCode("13700000401"));
        view(form, "bt_bangding").performClick();
        waitToast("手机号解绑成功");
        waitText(home, "tv_phone", "绑定手机号");
    }

    /** No records shows the empty state; paid orders appear on pull-down refresh, 20 a page; pull-up appends the next page, then says all loaded. */
    @Test
    public void rechargeRecordsListPaidOrders() throws Exception {
        signIn("t4paid", false);
        ReChargeActivity records = click(home(), "rl_chongzhi_jl", ReChargeActivity.class);
        assertEquals(View.VISIBLE, view(records, "no_data_view").getVisibility());
        // 21 paid orders, one more than a page of 20.
        pay(21);
        final ListView list = view(records, "newListView");
        // A pull-down refresh loads the first 20, pull-up adds the 21st, and a further pull-up
        // only toasts that all data is loaded.
        pull(list, 550);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(View.GONE, view(records, "no_data_view").getVisibility());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("支付宝", "18.00")));
        pull(list, -550);
        waitFor("page 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 21;
            }
        });
        pull(list, -550);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    /** The switch toggles sp_key_kaiguan and its icon (a second tap within 1500 ms is dropped); showLogin then signs in the saved account or opens the login screen. */
    @Test
    public void autoLoginSwitchDecidesTheNextShowLogin() {
        signIn("t4auto", true);
        // The login info saved by the screen login, kept to compare after the automatic login.
        String token = SPUtils.getSharedStringData(host, "sp_key_login_info");
        View home = home();
        assertEquals(ResourceUtil.getMipapId(host, "zddl_gb"), icon(home, "im_islogoin"));
        // im_islogoin turns the switch on; the tap on ll_zidong_denglu right after falls inside
        // the 1500 ms window and is dropped, so the switch stays on.
        view(home, "im_islogoin").performClick();
        view(home, "ll_zidong_denglu").performClick();
        assertTrue(SPUtils.getSharedBooleanData(host, "sp_key_kaiguan"));
        assertEquals(ResourceUtil.getMipapId(host, "zddl_kq"), icon(home, "im_islogoin"));

        // With the switch on, the host's login button signs in the saved account, opens
        // ChooseTrumpetActivity and saves new login info.
        view(host, "denglu").performClick();
        next(host, ChooseTrumpetActivity.class);
        assertNotEquals(token, SPUtils.getSharedStringData(host, "sp_key_login_info"));

        home = home();
        assertEquals(ResourceUtil.getMipapId(host, "zddl_kq"), icon(home, "im_islogoin"));
        // Tapping the row now turns the switch off and restores the zddl_gb icon, so the login
        // button then opens the login screen.
        view(home, "ll_zidong_denglu").performClick();
        assertFalse(SPUtils.getSharedBooleanData(host, "sp_key_kaiguan"));
        assertEquals(ResourceUtil.getMipapId(host, "zddl_gb"), icon(home, "im_islogoin"));
        view(host, "denglu").performClick();
        next(host, LoginViewActivity.class);
    }

    /** Rules: a refusal by the server shows its message and keeps the form open (old password, phone code, id checksum). */
    @Test
    public void serverRefusalsAreShownAndKeepTheFormOpen() {
        signIn("t4refuse", false);
        ChangePasswordActivity pass = click(home(), "rl_xiugai", ChangePasswordActivity.class);
        // A wrong old password with a matching new pair passes the local checks, reaches the
        // server and is refused there.
        type(pass, "ed_verification", "wrong1");
        type(pass, "ed_mima", "n1");
        type(pass, "ed_pass_sure", "n1");
        view(pass, "denglu").performClick();
        waitToast("原密码错误");
        BindingPhone phone = click(home(), "ll_bangding", BindingPhone.class);
        type(phone, "phone", "13700000402");
        // A wrong code for a phone that never had one requested.
        type(phone, "ed_verification", "000000");
        view(phone, "bt_bangding").performClick();
        waitToast("验证码错误");
        CertificationActivity cert = click(home(), "rl_shiming", CertificationActivity.class);
        type(cert, "ed_verification", "张三");
        // 18 digits pass the local length check, but the server refuses this id.
        type(cert, "ed_mima", "110101199001011238");
        view(cert, "denglu").performClick();
        waitToast("认证失败");
        assertFalse(pass.isFinishing() || phone.isFinishing() || cert.isFinishing());
        // The original password still logs in, so the refused change did nothing on the server.
        assertTrue(post("login", "{\"username\":\"t4refuse\",\"password\":\"" + PW + "\"}").contains("\"code\":0"));
    }

    /** Rules: without a login the home page asks for one, and auto-login with no saved account opens the login screen. */
    @Test
    public void withoutAnAccountTheCentreAsksToLogInAndAutoLoginOpensTheLoginScreen() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The centre is built with no login at all and toasts the request to log in first.
        Robolectric.buildActivity(MyCenter.class).setup();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // sp_key_kaiguan is set directly rather than through the centre's switch.
        SPUtils.setSharedBooleanData(host, "sp_key_kaiguan", true);
        view(host, "denglu").performClick();
        next(host, LoginViewActivity.class);
    }
}
