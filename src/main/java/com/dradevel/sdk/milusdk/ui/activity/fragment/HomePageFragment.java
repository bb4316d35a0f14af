/*
 * Shows the signed-in user's account page: header views are first filled from locally stored login
 * data, then a member-info request updates the balances, VIP badge, real-name label and phone
 * label, and saves the result under "sp_key_member_info". initData looks up every child on the
 * view inflated by initView, registers with EventBus, and ends by loading the data; onDestroy
 * unregisters. A "BindingPhone" string event reloads the member info. One click handler serves
 * every registered view. It drops taps that come too soon after the last accepted one, then routes
 * each tap to an activity, the auto-login toggle, another app, or a dialog with transfer rules.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseFsragment;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.net.StringUtil;
import com.dradevel.sdk.milusdk.ui.activity.BindingPhone;
import com.dradevel.sdk.milusdk.ui.activity.CertificationActivity;
import com.dradevel.sdk.milusdk.ui.activity.ChangePasswordActivity;
import com.dradevel.sdk.milusdk.ui.activity.FlsqAlreadyActivity;
import com.dradevel.sdk.milusdk.ui.activity.PhotosShowActivity;
import com.dradevel.sdk.milusdk.ui.activity.ReChargeActivity;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GameInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener itself, so the single onClick below receives taps from every view
 * that initData registers with this.
 */
public class HomePageFragment extends BaseFsragment implements View.OnClickListener {
    /**
     * Root inflated in initView; initData dereferences it for each child lookup, so it is null
     * until initView has run.
     */
    private View view;

    private TextView tv_nkname, tv_myname; //账号
    private TextView tv_taibi; //金币
    private TextView tv_jibi;//积分
    private TextView tv_alias; //别称
    private TextView tv_close_user;//关闭悬浮窗
    private TextView tv_phone;//绑定手机、解绑手机
    private TextView tv_appname;//游戏名称
    private TextView tv_Version;//版本

    private ImageView im_islogoin; //是否允许游戏自动登陆
    private ImageView image_tou; //头像
    private ImageView iv_logoin; //游戏图标
    private ImageView tv_play;//VIP等级
    private LinearLayout ll_chongzhi,ll_vip,ll_renwu,ll_fanli,ll_zxcz,ll_xaizai;
    private RelativeLayout rl_xiugai;//修改密码
    private RelativeLayout rl_shiming;//实名认证
    private RelativeLayout ll_bangding;//绑定手机
    private RelativeLayout rl_chongzhi_jl;//充值记录
    private RelativeLayout ll_zidong_denglu;//是否自动登陆
    private TextView tv_zqgz;//账号转移
    private MaiySDKManager miluSDKManager;
    /**
     * The intent is ignored; each call returns a fresh fragment with no arguments.
     */
    public static HomePageFragment newInstance(Intent intent) {
        return new HomePageFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by name through ResourceUtil rather than a generated id. With a null
        // root, the layout's root view gets no layout parameters from the container.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_homepage"), null, false);
        return view;

    }

    @Override
    protected void initData() {
        // EventBus throws if the same subscriber is registered twice; the empty catch swallows
        // that and any other failure so setup continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // init is called with the activity before getInstance fetches the manager, keeping that
        // order.
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());

        // Every id is resolved by its string name against the activity, so renaming an id in the
        // layout is not caught at compile time.
        image_tou = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "image_tou"));
        tv_zqgz = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_zqgz"));
        im_islogoin = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "im_islogoin"));

        iv_logoin = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "iv_logoin"));
        tv_nkname = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_nkname"));

        tv_myname = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_myname"));
        tv_taibi = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_taibi"));
        tv_jibi = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_jibi"));
        tv_play = (ImageView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_play"));

        tv_alias = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_alias"));

        rl_xiugai = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "rl_xiugai"));
        rl_shiming = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "rl_shiming"));
        ll_bangding = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_bangding"));
        rl_chongzhi_jl = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "rl_chongzhi_jl"));
        ll_zidong_denglu = (RelativeLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_zidong_denglu"));

        ll_chongzhi = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_chongzhi"));
        ll_vip = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_vip"));
        ll_renwu = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_renwu"));
        ll_fanli = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_fanli"));
        ll_zxcz = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_zxcz"));
        ll_xaizai = (LinearLayout) view.findViewById(ResourceUtil.getId(getActivity(), "ll_xaizai"));

        tv_close_user = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_close_user"));
        tv_appname = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_appname"));
        tv_Version = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_Version"));
        tv_phone = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_phone"));

        // tv_alias, tv_appname and iv_logoin get no listener, so taps on them never reach onClick.
        image_tou.setOnClickListener(this);
        tv_taibi.setOnClickListener(this);
        tv_jibi.setOnClickListener(this);
        tv_play.setOnClickListener(this);
        tv_zqgz.setOnClickListener(this);
        tv_nkname.setOnClickListener(this);
        rl_xiugai.setOnClickListener(this);
        rl_shiming.setOnClickListener(this);
        ll_bangding.setOnClickListener(this);
        rl_chongzhi_jl.setOnClickListener(this);
        ll_zidong_denglu.setOnClickListener(this);

        ll_chongzhi.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_renwu.setOnClickListener(this);
        ll_fanli.setOnClickListener(this);
        ll_zxcz.setOnClickListener(this);
        ll_xaizai.setOnClickListener(this);
        tv_myname.setOnClickListener(this);

        im_islogoin.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        tv_Version.setOnClickListener(this);
        tv_phone.setOnClickListener(this);

        // Called last because it writes into the view fields bound above.
        menberinfo();

    }

    /**
     * Works in two phases: a synchronous fill from DataUtil, then an asynchronous member-info
     * request. When not logged in, only a toast is shown and every view keeps its inflated
     * content.
     */
    private void menberinfo() {
        if (DataUtil.isLogin(getActivity())) {
            tv_nkname.setText(DataUtil.getUserName(getActivity()));
            // Chooses between the same two icons that the auto-login toggle in onClick swaps
            // between.
            if (DataUtil.LoginKG(getActivity())) {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_kq"));
            } else {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_gb"));
            }
            tv_alias.setText(DataUtil.getAlias(getActivity()));
            tv_appname.setText("下载"+DataUtil.getGeneral(getActivity()).getAppName()+"领取超高返利");
            tv_Version.setText("版本号：V"+ DeviceUtil.getVersion(getActivity()));

            // The avatar is drawn now with the "toux" fallback, and drawn again in the callback
            // once member info arrives.
            ImageLoaderUtils.displayRound(getActivity(), image_tou, DataUtil.getUserIcon(getActivity()), ResourceUtil.getMipapId(getActivity(), "toux"));

            ImageLoaderUtils.displayCornersno(getActivity(), iv_logoin, DataUtil.getGeneral(getActivity()).getLogo());

            // A null memberInfo leaves the balances, VIP icon and both labels unchanged, and
            // nothing is saved.
            DataRequestUtil.getInstance(getActivity()).getMemberInfo(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if (memberInfo != null) {
                        // The whole object is stored before any view is updated.
                        SPUtils.setSharedObjectData(getActivity(), "sp_key_member_info", memberInfo);
                        tv_taibi.setText(memberInfo.getPtb());
                        tv_jibi.setText(memberInfo.getBalance());
                        Util.setVipImageView(getActivity(), memberInfo.getVipGrade(), tv_play);
                        ImageLoaderUtils.displayRound(getActivity(), image_tou, DataUtil.getUserIcon(getActivity()), ResourceUtil.getMipapId(getActivity(), "toux"));
                        // A missing authentication object is treated the same as not
                        // authenticated.
                        if (memberInfo.getRealNameAuthentication() != null && memberInfo.getRealNameAuthentication().isAuthenticated()) {
                            tv_myname.setText("已实名");
                        } else {
                            tv_myname.setText("未实名");
                        }

                        // TextUtils.isEmpty counts null as empty, so a null mobile number also
                        // shows the bind label.
                        if (!TextUtils.isEmpty(memberInfo.getMobile())) {
                            tv_phone.setText("解绑手机号");
                        } else {
                            tv_phone.setText("绑定手机号");
                        }
                    }
                }
            });


        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus delivers posted String events to a method with this name on the main thread. Only
     * "BindingPhone" acts; it refetches member info, for example after a phone number has been
     * bound or unbound. Other strings are ignored.
     */
    public void onEventMainThread(String id) {
        switch (id) {
            case "BindingPhone":
                menberinfo();
                break;
        }
    }

    /**
     * Debounce window in milliseconds, shared by all clickable views. Example: a tap accepted at
     * 10000 makes a tap at 11200 fail, since 1200 ≤ 1500; a tap at 11501 passes, since 1501 >
     * 1500.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Starts at 0, so the first tap always passes. A dropped tap does not move this value, so the
     * window runs from the last accepted tap.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        // Branches compare the tapped view's id with each field's id; at most one branch runs per
        // tap.
        if (view.getId() == image_tou.getId()) {
            // The preview opens only when a stored icon URL exists, as a one-item list starting at
            // index 0.
            if (!StringUtil.isEmpty(DataUtil.getUserIcon(getActivity()))) {
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(DataUtil.getUserIcon(getActivity()));
                PhotosShowActivity.startAction(getActivity(), imgList, 0, "");
            }

        } else if (view.getId() == rl_xiugai.getId()) {
            ChangePasswordActivity.startAction(getActivity());
        } else if (view.getId() == rl_shiming.getId()) {
            CertificationActivity.startAction(getActivity());
        } else if (view.getId() == tv_myname.getId()) {
            CertificationActivity.startAction(getActivity());
        } else if (view.getId() == ll_bangding.getId()) {
            BindingPhone.startAction(getActivity());
        } else if (view.getId() == rl_chongzhi_jl.getId()) {
            ReChargeActivity.startAction(getActivity());
        } else if (view.getId() == tv_close_user.getId()) {
            // Finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }else if (view.getId() == im_islogoin.getId()) {
            if (DataUtil.LoginKG(getActivity())) {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_gb"));
                SPUtils.setSharedBooleanData(getActivity(), "sp_key_kaiguan", false);
            } else {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_kq"));
                SPUtils.setSharedBooleanData(getActivity(), "sp_key_kaiguan", true);
            }
        } else if (view.getId() == ll_zidong_denglu.getId()) {
            if (DataUtil.LoginKG(getActivity())) {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_gb"));
                SPUtils.setSharedBooleanData(getActivity(), "sp_key_kaiguan", false);
            } else {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(getActivity(), "zddl_kq"));
                SPUtils.setSharedBooleanData(getActivity(), "sp_key_kaiguan", true);
            }

        } else if (view.getId() == tv_zqgz.getId()) {
            // Game info is fetched again on every tap. The dialog opens only for a non-empty
            // transfer text; otherwise the tap shows nothing.
            DataRequestUtil.getInstance(getActivity()).getGameInfo(new GameInfoCallBack() {
                @Override
                public void getCallBack(GetGameInfo getGameInfos) {
                    if(getGameInfos!=null&&getGameInfos.getTransfer()!=null&&!TextUtils.isEmpty(getGameInfos.getTransfer())){
                        Zqgz(getGameInfos.getTransfer());
                    }

                }
            });


        } else if (view.getId() == ll_chongzhi.getId()) {
            // This and the next two branches open activities of another package by class name
            // through FileUtil, passing string or int extras whose meaning FileUtil and the target
            // define.
            FileUtil.intentOtherAppWithBundle(getActivity(),"com.gznb.game.ui.manager.activity.PayWebActivity","","","","","","");
        } else if (view.getId() == ll_vip.getId()) {
            FileUtil.intentAppWithBundleValueInt(getActivity(),"com.gznb.game.ui.manager.activity.NewFuliWebViewActivity","type",4,"",0,"",0);
        } else if (view.getId() == ll_renwu.getId()) {
            FileUtil.intentOtherAppWithBundle(getActivity(),"com.gznb.game.ui.main.activity.MainActivity","milusdk","main_zj","","","","");
        } else if (view.getId() == ll_fanli.getId()) {
            startActivity(new Intent(getActivity(), FlsqAlreadyActivity.class));
        } else if (view.getId() == ll_zxcz.getId()) {
            startActivity(new Intent(getActivity(), DealFragment.class));
        } else if (view.getId() == ll_xaizai.getId()) {
            // When the stored flag equals this literal marker, only a toast is shown and no app is
            // launched.
            if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
            } else {
                //获取要跳转的应用的启动Intent
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(DataUtil.getGeneral(getActivity()).getAppBundle());
                // A non-null launch intent means the game's package is installed. It is then
                // started in a new task with extra "type" = "7". Otherwise the game's URL is
                // opened with ACTION_VIEW.
                if (intent != null) {
                    intent.putExtra("type", "7");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(DataUtil.getGeneral(getActivity()).getAppUrl()));
                    startActivity(intent1);
                }
            }
        }

    }

    //转移攻略弹框
    private void Zqgz(String data) {
        // Builds the transfer-rules dialog around the given text.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), ResourceUtil.getStyleId(getActivity(), "Dialog")).create();

        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; content set earlier would be replaced.
        alertDialog.show();
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "dialog_zqgz"), null);  //自定义布局
        alertDialog.getWindow().setContentView(view);

        // Back presses and outside touches do not dismiss it; only btnCancel and tv_guanbi do.
        alertDialog.setCancelable(false);
        // The size is given in dp and converted by DisplayUtil, and is applied after the content
        // view so it sizes the shown window.
        alertDialog.getWindow().setLayout(DisplayUtil.dip2px(getActivity(), 290), DisplayUtil.dip2px(getActivity(), 430));
        TextView tv_guize = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_guize"));
        Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "btnCancel"));
        TextView tv_guanbi = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_guanbi"));

        // The server text is shown exactly as received.
        tv_guize.setText(data);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Wrapped like registration, so a failure here cannot prevent super.onDestroy from
        // running.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
