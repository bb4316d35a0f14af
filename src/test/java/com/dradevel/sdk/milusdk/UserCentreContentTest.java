/*
 * Drives the user centre screens end to end against the server: each test opens a centre for a
 * freshly registered account and clicks tabs and rows by view id. It follows started intents into
 * the next screens and checks texts, dialogs, toasts, clipboard contents and request counts.
 * Server responses are swapped per test with server.setContent, and the returned previous content
 * is put back in a finally block. Started screens are taken in order with next() and built with
 * start(). List rows are mostly read by binding adapter views rather than from the screen.
 */
package com.dradevel.sdk.milusdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.MainActivity;
import com.dradevel.sdk.milusdk.ui.activity.MyCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content reached from the user centre (MyCenter) and its home page. */
public class UserCentreContentTest extends AppTest {
    /**
     * Controller of the centre opened last by openCentre, kept so a test can destroy that centre
     * and check what it releases.
     */
    private ActivityController<MyCenter> centreController;

    /** The account-transfer guide dialog and the jumps to the box app. */
    @Test
    public void homePageShowsTransferGuideAndJumpsToTheBoxApp() throws Exception {
        MyCenter centre = openCentre();
        // tv_zqgz opens a dialog rather than a screen, so its content is read through dialogView.
        click(root(centre), "tv_zqgz");
        View guide = dialogView();
        assertTrue(text(guide, "tv_guize").startsWith("1. 转游需在游戏内角色等级达到50级后申请"));
        click(guide, "btnCancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without this wait the next click would fall inside the screen's click window and start
        // nothing, and next() would then fail.
        pastDebounce();
        click(root(centre), "ll_renwu");
        Intent box = next();
        assertEquals(new ComponentName("com.example.gamebox", "com.gznb.game.ui.main.activity.MainActivity"), box.getComponent());
        assertEquals("main_zj", box.getStringExtra("milusdk"));

        pastDebounce();
        click(root(centre), "ll_xaizai");
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(WEBROOT + "page/download", download.getDataString());
    }

    /** Claimable rebates, applied rebates with their statuses, and the rebate guide. */
    @Test
    public void rebatesListsAndGuide() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "ll_fanli");
        // start builds the rebates screen from the recorded intent, so its fragments exist before
        // they are looked up by class name.
        FragmentActivity rebates = start(next());
        final ListView claimable = view(fragment(rebates, "FlsqViewFragment").getView(), "viewPage");
        // waitRows needs the exact count, so a fourth claimable rebate from the server would time
        // out here.
        waitRows(claimable, 3);
        assertTrue(texts(row(claimable, 0)).containsAll(Arrays.asList("仙域奇缘", "128元")));
        // The request count is taken before the pull because the row count stays at 3 either way;
        // only a higher count shows that the refresh reached the server.
        final int asked = server.requests("getRebateList").size();
        // A positive distance refreshes from the top; elsewhere a negative one pulls up for the
        // next page.
        pull(claimable, 300);
        waitFor("refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("getRebateList").size() > asked;
            }
        });
        settle();
        // Still 3 rows after the refresh, not 6, so a refresh replaces the rows instead of
        // appending them.
        assertEquals(3, claimable.getAdapter().getCount());
        // receive_bar on a claimable row starts the box app's applied-rebates screen, which is
        // checked by class name only.
        click(row(claimable, 0), "receive_bar");
        assertEquals("com.gznb.game.ui.main.activity.FlsqAlreadyActivity", next().getComponent().getClassName());

        click(root(rebates), "game_rank_text");
        ListView applied = view(fragment(rebates, "FlsqAlreadyViewFragment").getView(), "refreshListView");
        // Four applied rebates in the server's order, so index i must show statuses[i].
        waitRows(applied, 4);
        String[] statuses = {"正在审核", "发放中", "已完成", "驳回"};
        for (int i = 0; i < 4; i++) {
            assertEquals(statuses[i], text(row(applied, i), "apply_status"));
        }
        assertEquals("驳回原因单日充值未达到返利门槛", text(row(applied, 3), "deal_content_text"));
        // Row 3 is bound onto a recycled view made for row 0, so the binding must reset
        // time_content rather than leave row 0's value behind.
        assertEquals("", text(applied.getAdapter().getView(3, row(applied, 0), applied), "time_content"));
        // An empty array makes the refresh return no applied rebates, and waitRows(applied, 0)
        // then needs the adapter to be emptied.
        String mine = server.setContent("myrebates", "[]");
        try {
            pull(applied, 300);
            waitRows(applied, 0);
            assertEquals(View.VISIBLE, view(fragment(rebates, "FlsqAlreadyViewFragment").getView(), "no_data_view").getVisibility());
        } finally {
            server.setContent("myrebates", mine);
        }

        click(root(rebates), "tv_flsqjl");
        Activity guide = start(next());
        ListView faq = view(guide, "viewPage");
        waitRows(faq, 12);
        // getChildAt reads the row actually laid out, not a fresh binding, because the click below
        // must expand that same view.
        View first = faq.getChildAt(0);
        assertEquals(Arrays.asList("1", "如何申请返利？"), texts(first));
        click(first, "content_parent");
        assertEquals(View.VISIBLE, view(first, "guide_content").getVisibility());
    }

    /** Trade listings page by page, a trade's detail with screenshots, buying in the box app. */
    @Test
    public void tradesPageAndDetailHandsTheBuyToTheBoxApp() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "ll_zxcz");
        Activity deals = start(next());
        ListView list = view(deals, "newListView");
        // The first page holds 20 trades, and pulling up loads the remaining 3.
        waitRows(list, 20);
        pull(list, -300);
        waitRows(list, 23);
        // Row 22, the last trade, shows only the label in tv_libaoTime.
        assertEquals("上架时间：", text(row(list, 22), "tv_libaoTime"));
        // Counting requests before the second pull shows that, once all 23 are loaded, pulling up
        // only shows the all-loaded toast and sends no further getTrades request.
        int asked = server.requests("getTrades").size();
        pull(list, -300);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests("getTrades").size());

        list.performItemClick(row(list, 0), 0, 0);
        Activity detail = start(next());
        waitText(root(detail), "trade_title_text", "43级法师小号出售");
        assertEquals("（仅适用于安卓端）", text(root(detail), "trade_device_type_text"));
        assertEquals("此号已创建14天，实际累充:98元", text(root(detail), "trade_charge_text"));
        GridView shots = view(detail, "pic_parent");
        assertEquals(2, shots.getAdapter().getCount());
        // Clicking the second screenshot (position 1) opens this SDK's photo viewer.
        shots.performItemClick(shots.getAdapter().getView(1, null, shots), 1, 1);
        assertEquals("com.dradevel.sdk.milusdk.ui.activity.PhotosShowActivity", next().getComponent().getClassName());

        // The box app is registered with a launcher screen before the buy click, and the started
        // intent then targets its package.
        installBoxApp();
        click(root(detail), "ensure_btn");
        Intent buy = next();
        assertEquals("com.example.gamebox", buy.getComponent().getPackageName());
        assertEquals("1", buy.getStringExtra("type"));
        assertEquals("101", buy.getStringExtra("value1"));
        assertEquals("仙域奇缘", buy.getStringExtra("gameName"));
    }

    /** Game activities page by page; a row opens its page with getActivity's title and content. */
    @Test
    public void activitiesPageAndOpenOne() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "two_radio_btn");
        // The second tab shows ActivityFragment, whose list is read here.
        ListView list = view(fragment(centre, "ActivityFragment").getView(), "newListView");
        waitRows(list, 20);
        assertEquals(Arrays.asList("活动", "开服冲级赛"), texts(row(list, 0)).subList(0, 2));
        // Row 4 shows a different label in its yuan view than row 0, so the label is bound per
        // item.
        assertEquals("攻略", text(row(list, 4), "yuan"));
        // A null activities response makes the next page fail, and the wait on the request count
        // makes sure the failing request was sent before the content is restored.
        String activities = server.setContent("activities", "null");
        try {
            final int asked = server.requests("getActivitys").size();
            pull(list, -300);
            waitFor("the failed page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.requests("getActivitys").size() > asked;
                }
            });
            settle();
        } finally {
            server.setContent("activities", activities);
        }
        // Pulling up again after the failure still yields 23 rows, so a failed page is asked for
        // again rather than skipped.
        pull(list, -300);
        waitRows(list, 23);

        list.performItemClick(row(list, 0), 0, 0);
        Activity page = start(next());
        waitText(root(page), "tv_titles", "开服冲级赛");
        WebView web = view(page, "webview");
        // The page content is loaded as data with a base URL, and the check looks for the detail
        // text inside that markup.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("color:#333\">开服冲级赛详情"));
    }

    /**
     * 领取 shows the code dialog, its button copies the code; the list reloads from page 1 after paging, the row
     * turns 已领取 with no claim left on it, even recycled, and the 已领取 tab offers 复制.
     */
    @Test
    public void giftClaimCopiesItsCodeAndMarksItClaimed() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "three_radio_btn");
        View gifts = fragment(centre, "GiftBagFragment").getView();
        // Page 0 of the gift pager lists all gifts, and pulling up grows it from 20 to 25 rows so
        // the claim below happens after paging.
        final ListView all = view(page(gifts, 0).getView(), "newListView");
        waitRows(all, 20);
        pull(all, -300);
        waitRows(all, 25);
        View first = row(all, 0);
        assertEquals("新手礼包", text(first, "tv_libaoCenter"));
        assertEquals("领取", text(first, "tv_type"));
        click(first, "tv_type");
        View code = dialogView();
        // The code is the dialog title after the 礼包码： prefix: three groups of four hex digits
        // joined by dashes, 14 characters in all.
        String key = text(code, "tv_titles").substring("礼包码：".length());
        assertTrue(key, key.matches("[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}"));
        // The dialog's button copies the code to the clipboard as it closes.
        click(code, "btnCancel");
        assertEquals(key, clipboard(centre));
        // The wait binds row 0 afresh on each poll until it shows 已领取.
        waitFor("claimed row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已领取".equals(text(row(all, 0), "tv_type"));
            }
        });
        // 20 rows rather than 25 shows the claim reloaded the list from page 1.
        assertEquals(20, all.getAdapter().getCount());
        // Binding row 0 onto row 1's recycled view checks that a claimed row keeps no click
        // listener, so performClick returns false.
        assertFalse(view(all.getAdapter().getView(0, row(all, 1), all), "tv_type").performClick());

        click(gifts, "tv_yiling");
        // Page 3 is the claimed tab, and this fresh account has claimed exactly one gift.
        ListView claimed = view(page(gifts, 3).getView(), "newListView");
        waitRows(claimed, 1);
        assertEquals("复制", text(row(claimed, 0), "tv_type"));
        click(row(claimed, 0), "tv_type");
        assertEquals("礼包码：" + key, text(dialogView(), "tv_titles"));
        // Destroying the centre must unregister the all-gifts page from EventBus.
        centreController.destroy();
        assertFalse(EventBus.getDefault().isRegistered(page(gifts, 0)));
    }

    /** A gift's detail page (getGift) claims it with 领取礼包, which turns into 复制礼包 and shows the code. */
    @Test
    public void giftDetailPageClaimsTheGift() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "three_radio_btn");
        ListView all = view(page(fragment(centre, "GiftBagFragment").getView(), 0).getView(), "newListView");
        waitRows(all, 20);
        // ll_libao on row 1, the second gift, opens that gift's detail page.
        click(row(all, 1), "ll_libao");
        Activity detail = start(next());
        waitText(root(detail), "tv_libaoCenter", "登录礼包");
        assertEquals("仙域奇缘", text(root(detail), "tv_libaoName"));
        assertEquals("元宝x200，金币x2万，强化石x10", text(root(detail), "tv_Center"));
        assertEquals("领取礼包", text(root(detail), "tv_lingqu"));
        click(root(detail), "tv_lingqu");
        // The code appears in a dialog in the same 14-character hex-and-dash form, and the button
        // text then changes.
        assertTrue(text(dialogView(), "tv_titles").matches("礼包码：[0-9A-F-]{14}"));
        assertEquals("复制礼包", text(root(detail), "tv_lingqu"));
    }

    /** Rules: a claim the server refuses (a recharge gift, nothing paid) shows 温馨提示：msg with 知道了. */
    @Test
    public void refusedGiftClaimShowsTheServerMessage() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "three_radio_btn");
        View gifts = fragment(centre, "GiftBagFragment").getView();
        // game_new_text switches the gift pager to page 2, whose first row needs a recharge.
        click(gifts, "game_new_text");
        ListView recharge = view(page(gifts, 2).getView(), "newListView");
        waitRows(recharge, 10);
        click(row(recharge, 0), "tv_type");
        View refused = dialogView();
        // The dialog title joins 温馨提示： with the server's refusal message.
        assertEquals("温馨提示：累计充值满6元才可领取该礼包", text(refused, "tv_titles"));
        assertEquals("知道了", text(refused, "btnCancel"));
        click(refused, "btnCancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 立即领取 says 领取成功 and the voucher shows as 已领取 in the second tab; tv_text shows its rules. */
    @Test
    public void voucherClaimMovesItToTheSecondTab() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "four_radio_btn");
        View vouchers = fragment(centre, "VoucherFragment").getView();
        ListView offered = view(page(vouchers, 0).getView(), "newListView");
        // The adapter has one row more than there are vouchers, so row 1 is the first voucher.
        waitRows(offered, 7);
        View first = row(offered, 1);
        assertEquals(Arrays.asList("5", "满30元可用", "满30减5", "仅限《全部游戏》充值使用", "不限制使用时间", "使用说明", "立即领取"), texts(first));
        assertTrue(texts(row(offered, 4)).containsAll(Arrays.asList("10元档专享", "仅限10元档可用")));
        click(first, "tv_text");
        // tv_text opens an AlertDialog whose message starts with the name, face value and
        // condition lines.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("名称：满30减5\n面额：5元\n使用条件：满30元可用"));
        click(first, "ll_lingqu");
        waitFor("领取成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // game_rank_text switches to page 1, the claimed vouchers, where row 1 carries the same
        // one-row offset.
        click(vouchers, "game_rank_text");
        ListView mine = view(page(vouchers, 1).getView(), "newListView");
        waitRows(mine, 2);
        assertEquals("已领取", text(row(mine, 1), "tv_qushiyong"));
        assertEquals("满30减5", text(row(mine, 1), "tv_game_name"));
    }

    /** Voucher rules: 25 vouchers come 20 a page, pull-up adds the other 5; a claim after paging reloads from page 1. */
    @Test
    public void vouchersPageAndAClaimReloadsFromTheFirstPage() throws Exception {
        // Builds 25 identical 满30减5 vouchers with ids p1 to p25, each for 全部游戏.
        StringBuilder many = new StringBuilder("[");
        for (int i = 1; i <= 25; i++) {
            many.append(i > 1 ? "," : "").append("{\"id\":\"p").append(i).append("\",\"name\":\"满30减5\",\"amount\":\"5\",")
                    .append("\"meet_amount\":\"30\",\"use_type\":\"meet\",\"start_time\":\"0\",\"end_time\":\"0\",")
                    .append("\"game_id\":\"\",\"game_name\":\"\",\"game_type\":\"全部游戏\"}");
        }
        String old = server.setContent("vouchers", many.append("]").toString());
        try {
            MyCenter centre = openCentre();
            click(root(centre), "four_radio_btn");
            ListView offered = view(page(fragment(centre, "VoucherFragment").getView(), 0).getView(), "newListView");
            // 20 vouchers plus the extra row make 21 rows, and after pulling up all 25 make 26.
            waitRows(offered, 21);
            pull(offered, -300);
            waitRows(offered, 26);
            click(row(offered, 1), "ll_lingqu");
            // The claim reloads from page 1, giving 21 rows again, and the check after settle
            // shows no second page was appended afterwards.
            waitRows(offered, 21);
            settle();
            assertEquals(21, offered.getAdapter().getCount());
        } finally {
            server.setContent("vouchers", old);
        }
    }

    /** Contacts from getKefu, copy / dial / QQ chat, one FAQ group open at a time, a group's answers. */
    @Test
    public void customerServiceContactsAndFaq() throws Exception {
        MyCenter centre = openCentre();
        click(root(centre), "five_radio_btn");
        View service = fragment(centre, "ServiceFragment").getView();
        // Waiting for the online time makes sure the getKefu data is bound before the other fields
        // are read.
        waitText(service, "tv_kefu_time", "在线时间：9:00-22:00");
        ExpandableListView faq = view(service, "viewPage");
        assertEquals("400-000-1234", text(service, "tv_phone"));
        assertEquals("400-000-5678（仅处理投诉问题）", text(service, "tv_tsdh"));

        click(service, "rl_email_fuzhi");
        assertEquals("kefu@example.com", clipboard(centre));
        // ACTION_DIAL only fills in the dialer, so no call is placed.
        click(service, "rl_call_kefu");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1234", dial.getDataString());
        // A QQ package is installed first, and ll_xsrw then copies the QQ number and opens a chat
        // URI for it.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(centre.getPackageManager()).installPackage(qq);
        click(service, "ll_xsrw");
        assertEquals("800012345", clipboard(centre));
        assertTrue(next().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=800012345&"));

        assertEquals(5, faq.getExpandableListAdapter().getGroupCount());
        assertEquals("交易问题", text(faq.getExpandableListAdapter().getGroupView(1, false, null, faq), "header"));
        // Expanding group 1 collapses group 0, so only one group is open at a time.
        faq.expandGroup(0);
        faq.expandGroup(1);
        assertFalse(faq.isGroupExpanded(0));
        // performItemClick needs the flat position of child 1 in group 1, computed from its packed
        // position while group 1 is expanded.
        int at = faq.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        faq.performItemClick(faq.getExpandableListAdapter().getChildView(1, 1, true, null, faq), at, 0);
        Activity answers = start(next());
        ListView list = view(answers, "viewPage");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("如何出售小号？", "请在游戏盒子中提交小号交易申请。"), texts(row(list, 0)));
    }

    /**
     * Rules: with no service info a contact row does nothing; an empty phone, email or QQ group and a null Facebook
     * link hide their rows; an empty (not null) Line keeps its row.
     */
    @Test
    public void emptyContactValuesHideTheirRows() throws Exception {
        // With kefu set to null, a click on the email row must neither finish nor crash the
        // centre.
        String none = server.setContent("kefu", "null");
        try {
            MyCenter centre = openCentre();
            click(root(centre), "five_radio_btn");
            click(fragment(centre, "ServiceFragment").getView(), "rl_email_fuzhi");
            assertFalse(centre.isFinishing());
        } finally {
            server.setContent("kefu", none);
        }
        // A kefu response in which only online_time, qq, the public account title and
        // complaint_tel carry values.
        String old = server.setContent("kefu", "{\"kefu_info\":{\"online_time\":\"全天\",\"qq\":\"1\",\"wechat_public_number_title\":\"号\","
                + "\"tel\":\"\",\"email\":\"\",\"facebook_link\":null,\"line_name\":\"\",\"qq_group\":\"\"},"
                + "\"complaint_tel\":\"1\",\"faq\":[]}");
        try {
            MyCenter centre = openCentre();
            click(root(centre), "five_radio_btn");
            View service = fragment(centre, "ServiceFragment").getView();
            // The online time 全天 shows that this response, not the previous one, is bound.
            waitText(service, "tv_kefu_time", "在线时间：全天");
            for (String row : new String[]{"rl_phone", "rl_emal", "rl_qqq", "rl_facebook"}) {
                assertEquals(row, View.GONE, view(service, row).getVisibility());
            }
            assertEquals(View.VISIBLE, view(service, "rl_line").getVisibility());
        } finally {
            server.setContent("kefu", old);
        }
    }

    // ---------------------------------------------------------------- helpers

    private MyCenter openCentre() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new account per call, t5_ plus 8 characters of a random UUID, so gifts and vouchers
        // claimed in other tests do not carry over.
        String user = "t5_" + UUID.randomUUID().toString().substring(0, 8);
        register(user, "pass123");
        logIn(main, user, "pass123");
        // The centre is built only after DataUtil holds general info with an app bundle, which
        // names the box app.
        waitFor("general info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataUtil.getGeneral(main).getAppBundle() != null;
            }
        });
        centreController = Robolectric.buildActivity(MyCenter.class).setup();
        settle();
        return centreController.get();
    }

    /** Builds the started screen as the system would. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so only explicit intents to classes on
        // the classpath work, and the cast is unchecked.
        Class<A> c = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** The fragment of that class (simple name) in the screen. */
    private static Fragment fragment(FragmentActivity a, String name) {
        // Fragments are matched by simple name, the first match wins, and a missing fragment fails
        // with its name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) return f;
        }
        throw new AssertionError(name);
    }

    /** Page i of the first ViewPager ("viewPage") under root. */
    private static Fragment page(View root, int i) {
        ViewPager pager = view(root, "viewPage");
        // The pager's adapter must be a FragmentPagerAdapter, otherwise this cast throws.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static void waitRows(final ListView list, final int n) {
        waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not ready, and the count must equal n exactly, so
                // waitRows(list, 0) waits for an emptied list.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    /** Row i as the adapter binds it. */
    private static View row(ListView list, int i) {
        // A null convertView gives a fresh view on each call, so rows that are not laid out can be
        // read too.
        return list.getAdapter().getView(i, null, list);
    }

    /** Installs the box app (getGeneral's appBundle) with a launcher screen. */
    private static void installBoxApp() {
        ComponentName c = new ComponentName("com.example.gamebox", "com.example.gamebox.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is added only if absent, and the MAIN/LAUNCHER filter lets a launch-intent
        // lookup for the package find it.
        pm.addActivityIfNotPresent(c);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, launcher);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void click(View root, String id) {
        // performClick returns true only when a listener handled the click, so a view without one
        // fails here with its id.
        assertTrue(id, view(root, id).performClick());
        settle();
    }

    private static String clipboard(Context c) {
        // Reads the first item of the primary clip as text; if nothing has been copied yet, this
        // throws.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The content of the dialog shown last, once it shows. */
    private static View dialogView() {
        waitFor("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed because a dismissed dialog stays the latest one.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Intent next() {
        // Each call consumes one started intent, so calls must follow the order in which screens
        // were started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity started", i);
        return i;
    }

    /** Clicks closer than 1500 ms to the last one are dropped by the screens. */
    private static void pastDebounce() throws InterruptedException {
        // 1510 ms clears the 1500 ms window with 10 ms to spare.
        Thread.sleep(1510);
    }
}
