/*
 * Shows the signed-in user's sub-accounts and lets them enter the game with one, add or rename
 * one, or open side dialogs for activities, rebates, server openings, notices and a banner link.
 * initView binds the views and adapter, then menberinfo calls load, whose presenter request
 * delivers its list to TABListSuccess; that list is kept in the getXhList field and shown by the
 * adapter. The xh_type flag is shared by onClick, onItemClick and the rename callback: true means
 * tapping a row logs in with it, false means it opens the rename dialog. A chosen sub-account is
 * reported through the static loginlistener, and the screen then finishes.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.OpenServicesAdapter;
import com.dradevel.sdk.milusdk.adapter.getXhListAdapter;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.TestEnterInfo;
import com.dradevel.sdk.milusdk.bean.getXhList;
import com.dradevel.sdk.milusdk.interfaces.FileCallBack;
import com.dradevel.sdk.milusdk.interfaces.LogincallBack;
import com.dradevel.sdk.milusdk.interfaces.OnLoginListener;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.TABListContract;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GameInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.TestEnterCallBack;
import com.dradevel.sdk.milusdk.ui.activity.presenter.TABListPresenter;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Acts as the view side of the TABList contract: the presenter's results come back through
 * TABListSuccess and TABListFail, and the same instance handles row taps and button clicks.
 */
public class ChooseTrumpetActivity extends BaseActivity<TABListPresenter> implements TABListContract.View, View.OnClickListener ,AdapterView.OnItemClickListener{

    private ImageView toux;
    private TextView tv_userName;
    private TextView tvAddxh;
    private TextView tvActivity;
    private TextView tvFanli;
    private TextView tvKf;
    private TextView tv_bianji;
    private TextView tv_zhux;
    private TextView tv_tishi;
    private TextView tv_cs;
    private ExpandListView newListView;
    private getXhListAdapter getXhListAdapter;
    /**
     * Replaced on each successful list result; onItemClick and the add button read rows from it by
     * position, so its order must match the rows the adapter shows.
     */
    private getXhList getXhList = new getXhList();
    /**
     * Row mode shared by the list, the edit button and the rename callback: true selects a
     * sub-account to log in, false opens rename for the tapped row.
     */
    private boolean xh_type = true;
    /**
     * Minimum gap in milliseconds between handled clicks; with clicks at 0, 1000 and 1600 ms, the
     * one at 1000 is ignored and does not move lastClickTime, so the one at 1600 is handled.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0L;
    private MaiySDKManager miluSDKManager;
    /**
     * Static, so it is shared by every instance and set from outside this class; while it is null,
     * choosing a sub-account still closes the screen but nothing is reported.
     */
    public static OnLoginListener loginlistener;
    private ImageView rl_zhaunjin;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout, like every view and resource here, is looked up by name through ResourceUtil
        // instead of generated R constants.
        setContentView(ResourceUtil.getLayoutId(this, "activity_choose_trumpet"));

    }


    @Override
    public void initView() {
        // The manager is initialised before getInstance is asked for it.
        MaiySDKManager.init(this);
        miluSDKManager = MaiySDKManager.getInstance(this);
        toux = findViewById(ResourceUtil.getId(this, "toux"));
        tv_userName = findViewById(ResourceUtil.getId(this, "tv_userName"));
        tvAddxh = findViewById(ResourceUtil.getId(this, "tv_addxh"));
        tvActivity = findViewById(ResourceUtil.getId(this, "tv_activity"));
        tvFanli = findViewById(ResourceUtil.getId(this, "tv_fanli"));
        tvKf = findViewById(ResourceUtil.getId(this, "tv_kf"));
        tv_bianji = findViewById(ResourceUtil.getId(this, "tv_bianji"));
        newListView = findViewById(ResourceUtil.getId(this, "newListView"));
        tv_zhux = findViewById(ResourceUtil.getId(this, "tv_zhux"));
        tv_tishi = findViewById(ResourceUtil.getId(this, "tv_tishi"));
        tv_cs = findViewById(ResourceUtil.getId(this, "tv_cs"));
        rl_zhaunjin = findViewById(ResourceUtil.getId(this, "rl_zhaunjin"));
        toux.setOnClickListener(this);
        tvAddxh.setOnClickListener(this);
        tvActivity.setOnClickListener(this);
        tvFanli.setOnClickListener(this);
        tvKf.setOnClickListener(this);
        tv_bianji.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        tv_zhux.setOnClickListener(this);
        tv_userName.setOnClickListener(this);
        tv_tishi.setOnClickListener(this);
        tv_cs.setOnClickListener(this);
        rl_zhaunjin.setOnClickListener(this);
        // The adapter is attached before menberinfo runs, because the list result handled by
        // TABListSuccess fills this same adapter.
        getXhListAdapter = new getXhListAdapter(this);
        newListView.setAdapter(getXhListAdapter);
        menberinfo();
    }

    /**
     * Starts the list load and fills the header, test entry, dialogs and banner from stored member
     * and general data. Everything sits in one try block, so an exception in any step skips all
     * steps after it and only prints a stack trace.
     */
    private void menberinfo() {
        try {
            // Only starts the request; the rows arrive later through TABListSuccess, not before
            // the next line runs.
            load();
            tv_userName.setText(DataUtil.getUserName(this));
            ImageLoaderUtils.displayRound(this, toux, DataUtil.getUserIcon(this), ResourceUtil.getMipapId(this, "toux"));
            Log.e("dasdasdas",DataUtil.getMemberInfo(mContext).isTest() + "");
            // The test-entry button appears only for members flagged as test accounts.
            if (DataUtil.getMemberInfo(mContext).isTest()) {
                tv_cs.setVisibility(View.VISIBLE);
            } else {
                tv_cs.setVisibility(View.GONE);
            }
            //判断实名认证
            if (!(DataUtil.getMemberInfo(mContext).getRealNameAuthentication()!=null&&DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAdult())){
                showRealNameNoticeDialog();
            }
            //判断公告
            if (!TextUtils.isEmpty(DataUtil.getGeneral(mContext).getAltNotice())){
                showNoticeDialog();
            }
            //显示小号页横幅
            ImageLoaderUtils.displayCorners(mContext,rl_zhaunjin,DataUtil.getGeneral(mContext).getXhBanner().getImageUrl(),ResourceUtil.getMipapId(this, "zbtjmr_icon"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK lets this start from a context that is not an activity; CLEAR_TOP closes any
     * activities above an existing instance of this screen so it comes back to the top.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ChooseTrumpetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * Clears the adapter, keeps the new list in getXhList and adds its rows in the current xh_type
     * mode. With 10 or more entries the add button gets the botton_yuan_huide background, and with
     * 9 or fewer botton_yuan_haung, matching the limit checked in onClick.
     */
    @Override
    @RequiresApi(api = 16)
    public void TABListSuccess(getXhList wjList) {
        getXhListAdapter.clearData();
        getXhList = wjList;
        // The adapter is set again on the list after clearing so the view rebinds to the refreshed
        // rows.
        newListView.setAdapter(getXhListAdapter);
        getXhListAdapter.addData(wjList.getList(),xh_type);
        if (getXhList.getList().size()>=10){
            tvAddxh.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"botton_yuan_huide")));
        }else {
            tvAddxh.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"botton_yuan_haung")));
        }
    }

    /**
     * A failed load changes nothing, so the previous list and getXhList stay in place.
     */
    @Override
    public void TABListFail() {

    }

    /**
     * In login mode, requests entry for the tapped row's sub-account and, in the callback, stores
     * it as current, reports the login and closes; in edit mode it opens the rename dialog for
     * that row instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (xh_type) {
            // The position is used as an index into getXhList, so taps rely on the adapter showing
            // the rows in that list's order.
            DataRequestUtil.getInstance(mContext).getEnter(getXhList.getList().get(position).getAltUsername(), new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo data) {
                    if (loginlistener != null) {
                        // A separate request; when it answers "1" the speed-up feature is started,
                        // and the login below does not wait for that answer.
                        DataRequestUtil.getInstance(mContext).getGeneralS(new FileCallBack() {
                            @Override
                            public void getCallBack(String file) {
                                if ("1".equals(file)){
                                    miluSDKManager.SpeedGame();
                                }
                            }
                        });
                        // These two stored keys name the sub-account in play; the rename callback
                        // compares against the stored username to decide whether to update the
                        // alias.
                        SPUtils.setSharedStringData(mContext, "sp_key_string_alias", getXhList.getList().get(position).getAlias());
                        SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", getXhList.getList().get(position).getAltUsername());
                        // A plain string event posted on the default bus for whichever subscribers
                        // handle it.
                        EventBus.getDefault().post("FloatViewImpl");
                        // A missing login time is reported as 0 rather than passed on as null.
                        LogincallBack logincallBack = new LogincallBack(getXhList.getList().get(position).getAltUsername(), data.getLoginTime()!=null?data.getLoginTime():0l,data.getSign());
                        loginlistener.loginSuccess(logincallBack);
                    }
                    // The screen closes after a successful entry whether or not a listener was
                    // set.
                    finish();
                }
            });
            // Posted as soon as the entry request is sent, before its callback runs.
            EventBus.getDefault().post("xintiao");
        } else {
            //修改名称
            showRenameDialog(getXhList.getList().get(position).getAltUsername(), getXhList.getList().get(position).getAlias());

        }
    }

    /**
     * Every refresh of the list goes through here: at start-up, after adding and after renaming.
     */
    private void load() {
        mPresenter.TABList();
    }

    /**
     * Returning false without calling the superclass skips the activity's default back handling,
     * so the back key does not leave this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clicks closer than MIN_CLICK_DELAY_TIME to the last handled one are dropped; otherwise the
     * view id picks the action.
     */
    @Override
    public void onClick(View view) {
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            if (view.getId() == tvAddxh.getId()) {
                if (getXhList != null) {
                    // The limit of 10 matches the threshold TABListSuccess uses for the add
                    // button's background.
                    if (getXhList.getList().size()>=10){
                        Toast.makeText(mContext, "一个账号最多可以添加10个小号", Toast.LENGTH_SHORT).show();
                    }else {
                    showAddDialog();
                    }
                }
            } else if (view.getId() == tvActivity.getId()) {
                // The activity dialog opens only when the request returns data; a null result does
                // nothing.
                DataRequestUtil.getInstance(mContext).getTopActivity(new GameInfoCallBack() {
                    @Override
                    public void getCallBack(GetGameInfo getGameInfo) {
                        if (getGameInfo != null) {
                            NewActivty(getGameInfo);
                        }
                    }
                });
            } else if (view.getId() == tvFanli.getId()) {
                DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
                    @Override
                    public void getCallBack(GetGameInfo getGameInfo) {
                        // The rebate dialog opens only for non-empty rebate text.
                        if (getGameInfo != null && getGameInfo.getRebate() != null && !TextUtils.isEmpty(getGameInfo.getRebate())) {
                            fanli(getGameInfo.getRebate());
                        }
                    }
                });

            } else if (view.getId() == tv_zhux.getId()) {
                // Logging out cancels through the manager, opens the login screen and closes this
                // one.
                miluSDKManager.cencel();
                Intent intent = new Intent();
                intent.setClass(mContext, LoginViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (view.getId() == tvKf.getId()) {
                // A null result and an empty list both end in the same "no server info" toast;
                // only a non-empty list opens the dialog.
                DataRequestUtil.getInstance(mContext).getOpenServices(new GameInfoCallBack() {
                    @Override
                    public void getCallBack(GetGameInfo getGameInfo) {
                        if (getGameInfo != null) {
                            if (getGameInfo.getList().size()!=0){
                                showCustomerServiceDialog(getGameInfo);
                            }else {
                                Toast.makeText(ChooseTrumpetActivity.this, "暂无开服信息", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(ChooseTrumpetActivity.this, "暂无开服信息", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else if (view.getId() == tv_cs.getId()) {
                // The test entry button is visible only for test members, as set in menberinfo.
                TestEnter();
            } else if (view.getId() == rl_zhaunjin.getId()){
                // When the stored flag equals the cloud-phone value, the banner action is refused
                // with a toast and nothing else runs.
                if ("云手机".equals(SPUtils.getSharedStringData(this, "sp_key_is_yun"))){
                    Toast.makeText(this, "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The banner acts only when isJump is 1, and its type picks the target: inner
                    // opens the in-app web view, out hands the URL to the system VIEW intent, and
                    // box splits the URL on "=" and passes the first part on, so "abc=xyz" yields
                    // "abc". Any other type does nothing, and exceptions are caught and printed.
                    if (DataUtil.getGeneral(mContext).getXhBanner().getIsJump()==1){
                        switch (DataUtil.getGeneral(mContext).getXhBanner().getType()){
                            case "inner":
                                AdWebViewsActivity.startAction(mContext,DataUtil.getGeneral(mContext).getXhBanner().getJumpUrl(),"");
                                break;
                            case "out":
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(DataUtil.getGeneral(mContext).getXhBanner().getJumpUrl());
                                intent.setData(content_url);
                                startActivity(intent);
                                break;
                            case "box":
                                String[] split = DataUtil.getGeneral(mContext).getXhBanner().getJumpUrl().split("=");
                                Log.e("asdasdasda","D: "+split[0]);
                                Log.e("asdasdasda","onClick: "+DataUtil.getGeneral(mContext).getXhBanner().getJumpUrl());
                                FileUtil.intentOtherAppWithBundle(mContext,split[0],"milusdk","main_zj","","","","");
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (view.getId() == tv_bianji.getId()) {
                // Each press flips between modes: editing shows "完成" in light orange and puts the
                // adapter in edit mode, and finishing restores "编辑" in dark grey and selection
                // mode.
                if (xh_type) {
                    tv_bianji.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "light_orange")));
                    tv_bianji.setText("完成");
                    getXhListAdapter.addDatas(false);
                    xh_type = false;
                } else {
                    tv_bianji.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "darkgrey")));
                    tv_bianji.setText("编辑");
                    getXhListAdapter.addDatas(true);
                    xh_type = true;
                }
            }else if (view.getId() == tv_tishi.getId()){
                showTipsDialog();
            }
        }
    }


    /**
     * 自定义dialog添加小号
     */
    private void showAddDialog() {
        // The dialog is shown before its window content is set, since AlertDialog installs its own
        // layout when first shown and would replace content set earlier.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_add"), null);
        dialog.getWindow().setContentView(dialogView);
        // Not cancelable, so only the cancel button or a successful create closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);

        //让输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText ed_xhname = (EditText) dialogView.findViewById(ResourceUtil.getId(this, "ed_xhname"));
        TextView tv_titles = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_titles"));
        TextView btnCance = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnCance"));
        TextView btnConfirm = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnConfirm"));
        tv_titles.setText("添加新小号");
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted before trimming, so surrounding spaces count toward the
                // 8-character limit, while the trimmed text is what gets sent.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号不能超过8个字符", Toast.LENGTH_SHORT).show();
                }else {
                    DataRequestUtil.getInstance(mContext).createAlt(ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            // On success the list reloads, so the new entry appears and the add
                            // button's background is recomputed for the new count.
                            dialog.dismiss();
                            load();
                        }
                    });
                }
            }
        });
    }



    /**
     * 测试进入游戏dialog
     */
    private void TestEnter() {
        // Lets a test member enter by typing a sub-account name; on success it stores and reports
        // the login like a row tap and closes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_ceshi"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);

        //让输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText ed_xhname = (EditText) dialogView.findViewById(ResourceUtil.getId(this, "ed_xhname"));
        TextView btnCance = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnCance"));
        TextView btnConfirm = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnConfirm"));
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No length check here, unlike the add and rename dialogs; the trimmed input goes
                // straight to the request.
                DataRequestUtil.getInstance(mContext).testEnter(ed_xhname.getText().toString().trim(), new TestEnterCallBack() {
                    @Override
                    public void getCallBack(TestEnterInfo data) {
                        if (loginlistener != null) {
                            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", data.getAlias());
                            SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", data.getAltUsername());
                            EventBus.getDefault().post("FloatViewImpl");
                            // The login time is passed on as returned, without the 0 default used
                            // for row taps.
                            LogincallBack logincallBack = new LogincallBack(data.getAltUsername(), data.getLoginTime(),data.getSign());

                            loginlistener.loginSuccess(logincallBack);
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 修改小号名称dialog
     */
    private void showRenameDialog(final String AltUsername, final String Alias) {
        // Opens the shared add layout with the current alias filled in, keyed by the sub-account's
        // username, which is what the rename request identifies it by.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_add"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);

        //让输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText ed_xhname = (EditText) dialogView.findViewById(ResourceUtil.getId(this, "ed_xhname"));
        TextView tv_titles = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_titles"));
        TextView btnCance = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnCance"));
        TextView btnConfirm = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "btnConfirm"));
        tv_titles.setText("修改小号");
        ed_xhname.setText(Alias);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 8-character rule as adding, counted on the untrimmed text.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号的名称不能超过8个字符", Toast.LENGTH_SHORT).show();
                }else {
                    DataRequestUtil.getInstance(mContext).renameAlt(AltUsername, ed_xhname.getText().toString().trim(), new CeateAltCallBacks() {
                        @Override
                        public void getCallBack() {
                            // The stored alias is that of the sub-account in play, so it takes
                            // the new name only when that one was renamed.
                            if (AltUsername.equals(SPUtils.getSharedStringData(mContext, "sp_key_string_altusername"))) {
                                SPUtils.setSharedStringData(mContext, "sp_key_string_alias", ed_xhname.getText().toString().trim());
                            }
                            dialog.dismiss();
                            // The mode is reset before load, so TABListSuccess adds the reloaded
                            // rows in selection mode.
                            xh_type = true;
                            tv_bianji.setText("编辑");
                            load();
                        }
                    });
            }
        }});
    }

    /**
     * 活动弹框
     */
    private void NewActivty(GetGameInfo getGameInfo) {
        // Shows an activity's title and HTML body in a fixed 290 by 430 dp dialog that only its
        // close controls dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_activity"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 290), DisplayUtil.dip2px(mContext, 430));
        dialog.setCancelable(false);
        TextView tvTitle = dialogView.findViewById(ResourceUtil.getId(this, "tvTitle"));
        TextView tvGuanbi = dialogView.findViewById(ResourceUtil.getId(this, "tv_guanbi"));
        WebView webView = (WebView) dialogView.findViewById(ResourceUtil.getId(this, "webview"));
        Button btnCancel = (Button) dialogView.findViewById(ResourceUtil.getId(this, "btnCancel"));
        EditText mEtPhone = dialogView.findViewById(ResourceUtil.getId(this, "ed_xhname"));
        tvTitle.setText(getGameInfo.getTitle());
        WebSettings webSettings = webView.getSettings();
        // The user agent string is built from the device brand and model.
        webSettings.setUserAgentString("Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel());
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持与js交互
        webSettings.setJavaScriptEnabled(true);
        //设置false,不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 是否可以通过 window.open() 方法开启窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The check is strictly greater than LOLLIPOP, so API 21 devices keep the default
        // mixed-content mode and only later versions get this setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The content is loaded as a data string with no base URL, so relative links in it go
        // nowhere.
        webView.loadDataWithBaseURL(null, getGameInfo.getContent(), "text/html", "UTF-8", null);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 返利弹框
     */
    private void fanli(String rebate) {
        // Shows the rebate text in a fixed 290 by 388 dp dialog with two close controls.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_fanli"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCancelable(false);
        TextView tvNeirong = dialogView.findViewById(ResourceUtil.getId(this, "tv_neirong"));
        TextView tvGuanbi = dialogView.findViewById(ResourceUtil.getId(this, "tv_guanbi"));
        Button btnCancel = (Button) dialogView.findViewById(ResourceUtil.getId(this, "btnCancel"));
        tvNeirong.setText(rebate);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 290), DisplayUtil.dip2px(mContext, 388));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 开服信息dialog
     */
    private void showCustomerServiceDialog(GetGameInfo getGameInfo) {
        // Lists server openings in a fixed 310 by 358 dp dialog; callers only reach it with a
        // non-empty list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_kf"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), DisplayUtil.dip2px(mContext, 358));
        dialog.setCancelable(false);
        LinearLayout ll_quxiao = (LinearLayout) dialogView.findViewById(ResourceUtil.getId(this, "ll_quxiao"));
        // This local list belongs to the dialog layout and hides the activity's field of the same
        // name inside this method.
        ExpandListView newListView = (ExpandListView) dialogView.findViewById(ResourceUtil.getId(this, "newListView"));
        OpenServicesAdapter openServicesAdapter = new OpenServicesAdapter(this);
        newListView.setAdapter(openServicesAdapter);
        openServicesAdapter.addData(getGameInfo.getList());

        ll_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 小号提示信息
     */
    private void showTipsDialog(){
        // Fixed explanatory text about sub-accounts, shown in the shared notice layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_wxts"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnCancel = (Button) dialogView.findViewById(ResourceUtil.getId(this, "btnCancel"));
        TextView tv_title = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_title"));
        TextView tv_titles = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_titles"));
        tv_titles.setText("     小号创建后可修改昵称方便记忆；解决同区服玩多个角色需要重复创建账号问题，同时也避免账号过多不易记住。");
        tv_title.setText("关于小号");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 小号公告提示
     */
    private void showNoticeDialog(){
        // Shows the sub-account notice from the general data; menberinfo calls it only when that
        // text is non-empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_wxts"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnCancel = (Button) dialogView.findViewById(ResourceUtil.getId(this, "btnCancel"));
        TextView tv_title = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_title"));
        TextView tv_titles = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_titles"));
        tv_titles.setText(DataUtil.getGeneral(mContext).getAltNotice());
        tv_title.setText("温馨提示");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 实名说明
     */
    private void showRealNameNoticeDialog(){
        // Title and body are replaced only by non-empty values from the general data; otherwise
        // the layout's own text stays.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View dialogView = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_wxts"), null);
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        Button btnCancel = (Button) dialogView.findViewById(ResourceUtil.getId(this, "btnCancel"));
        TextView tv_title = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_title"));
        TextView tv_titles = (TextView) dialogView.findViewById(ResourceUtil.getId(this, "tv_titles"));
        if (DataUtil.getGeneral(mContext).getRealNameNotice()!=null){
            if (!TextUtils.isEmpty(DataUtil.getGeneral(mContext).getRealNameNotice().getContent())){
                tv_titles.setText(DataUtil.getGeneral(mContext).getRealNameNotice().getContent());
            }
            if (!TextUtils.isEmpty(DataUtil.getGeneral(mContext).getRealNameNotice().getTitle())){
                tv_title.setText(DataUtil.getGeneral(mContext).getRealNameNotice().getTitle());
            }

        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
