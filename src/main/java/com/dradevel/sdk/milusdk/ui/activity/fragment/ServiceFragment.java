/*
 * Shows a customer-service screen made of a header of contact rows, an expandable FAQ list and a
 * footer with a complaint number. initView asks the presenter for the service info and builds the
 * header and footer. When the presenter answers through getKefuSuccess, the result is kept in
 * kefuInfos, fills the rows and becomes the list's adapter. kefuInfos is shared state: the click
 * handler and the child-click listener both read it, and it stays null until the first successful
 * answer. Row clicks copy a contact to the clipboard, hand it to another app through an Intent, or
 * close the activity.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.DemoAdapter;
import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.IssueslistActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.ServiceContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.ServicePresenter;
import com.dradevel.sdk.milusdk.util.CustomExpandableListView;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;

/**
 * One instance serves as the view for ServicePresenter and as the click listener for every
 * clickable header and footer row.
 */
public class ServiceFragment extends BasesFragment<ServicePresenter> implements ServiceContract.View, View.OnClickListener {

    CustomExpandableListView viewPage;
    private View view;
    DemoAdapter demoAdapter;
    private MaiySDKManager miluSDKManager;
    /**
     * Header text views, each filled from the service info in getKefuSuccess.
     */
    TextView tv_qq,tv_weixin,tv_phone,tv_qq_group,tv_email,tv_facebook,tv_kefu_time,tv_line;
    LinearLayout back_img;
    /**
     * Containers whose visibility getKefuSuccess toggles; rl_qq_group is the clickable QQ-group
     * row, while rl_qqq is the one shown or hidden for it.
     */
    RelativeLayout rl_phone,rl_emal,rl_facebook,rl_line,rl_qq_group,rl_qqq;

    RelativeLayout llMrrw;
    private static final String ACTION_APP_MESSAGE = "com.sqtech.sqcloud.APP_MESSAGE";

    public static ServiceFragment newInstance(Intent intent) {
        return new ServiceFragment();
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated without a parent from a layout named by a string that ResourceUtil turns into
         // an id; the result is kept in view so initView can find children in it.
         view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_service"), null, false);
        return view;
    }

    TextView tv_tsdh;
    /**
     * Null until getKefuSuccess stores the presenter's answer; onClick and the child-click
     * listener read from it.
     */
    KefuInfo kefuInfos;

    @Override
    public void initView() {
        // The SDK manager is initialised with the activity before its instance is fetched.
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        viewPage =  view.findViewById(ResourceUtil.getId(mContext,"viewPage"));
        // Starts the request for service info; the answer comes back through getKefuSuccess or
        // getKefuFail.
        mPresenter.getKefu();
        initHeaderView();

    }
    RelativeLayout rlCallKefu,rlEmailFuzhi,rlFaceGuanzhu,rlLineFuzhi,rlCallTousu;
    LinearLayout llXsrw;
    private void initHeaderView() {
        // Inflated without a parent so it can be handed to the list as a header view.
        View headView= LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(getActivity(),"menu_header_service"),null);

        tv_kefu_time=headView.findViewById(ResourceUtil.getId(mContext,"tv_kefu_time"));
        tv_qq=headView.findViewById(ResourceUtil.getId(mContext,"tv_qq"));
        tv_phone=headView.findViewById(ResourceUtil.getId(mContext,"tv_phone"));
        rl_phone=headView.findViewById(ResourceUtil.getId(mContext,"rl_phone"));
        rl_emal=headView.findViewById(ResourceUtil.getId(mContext,"rl_emal"));
        rl_facebook=headView.findViewById(ResourceUtil.getId(mContext,"rl_facebook"));
        rl_line=headView.findViewById(ResourceUtil.getId(mContext,"rl_line"));
        tv_email=headView.findViewById(ResourceUtil.getId(mContext,"tv_email"));
        tv_facebook=headView.findViewById(ResourceUtil.getId(mContext,"tv_facebook"));
        tv_line=headView.findViewById(ResourceUtil.getId(mContext,"tv_line"));
        tv_qq_group=headView.findViewById(ResourceUtil.getId(mContext,"tv_qq_group"));
        tv_weixin=headView.findViewById(ResourceUtil.getId(mContext,"tv_weixin"));
        back_img=headView.findViewById(ResourceUtil.getId(mContext,"back_img"));

        llXsrw=headView.findViewById(ResourceUtil.getId(mContext,"ll_xsrw"));
        llMrrw=headView.findViewById(ResourceUtil.getId(mContext,"ll_mrrw"));
        rlCallKefu=headView.findViewById(ResourceUtil.getId(mContext,"rl_call_kefu"));
        rlEmailFuzhi=headView.findViewById(ResourceUtil.getId(mContext,"rl_email_fuzhi"));
        rlFaceGuanzhu=headView.findViewById(ResourceUtil.getId(mContext,"rl_face_guanzhu"));
        rlLineFuzhi=headView.findViewById(ResourceUtil.getId(mContext,"rl_line_fuzhi"));
        rl_qq_group=headView.findViewById(ResourceUtil.getId(mContext,"rl_qq_group"));
        rl_qqq=headView.findViewById(ResourceUtil.getId(mContext,"rl_qqq"));


        llXsrw.setOnClickListener(this);
        llMrrw.setOnClickListener(this);
        rlCallKefu.setOnClickListener(this);
        rlEmailFuzhi.setOnClickListener(this);
        rlFaceGuanzhu.setOnClickListener(this);
        rlLineFuzhi.setOnClickListener(this);
        rl_qq_group.setOnClickListener(this);

        back_img.setOnClickListener(this);

        View footView= LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"menu_foot_service"),null);
        tv_tsdh=footView.findViewById(ResourceUtil.getId(mContext,"tv_tsdh"));
        rlCallTousu=footView.findViewById(ResourceUtil.getId(mContext,"rl_call_tousu"));
        rlCallTousu.setOnClickListener(this);
        // Header and footer are attached here, before getKefuSuccess sets the adapter; on older
        // Android versions a ListView only accepts a header added before its adapter is set.
        viewPage.addHeaderView(headView);
        viewPage.addFooterView(footView);

        //设置group时的点击监听
        viewPage.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list perform its default expand or collapse for the
                // tapped group.
                return false;
            }
        });
        //设置child时的点击监听，打开对应的问题列表
        viewPage.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the group position is used, so every child of a group opens the issue list
                // for that whole FAQ group, read from kefuInfos, the same list the adapter was
                // built from.
                IssueslistActivity.startAction(mContext,kefuInfos.getFaq().get(groupPosition));

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        //这里是设置单一的group展开，展开一个group时收起其余的group
        viewPage.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The count comes from the adapter, which exists only after getKefuSuccess; a
                // group can only be expanded once it does, so there is always an adapter to read
                // here.
                int count = viewPage.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        viewPage.collapseGroup(i);
                    }
                }
            }
        });

    }

    @Override
    public void getKefuSuccess(KefuInfo kefuInfos) {
        this.kefuInfos=kefuInfos;
        // The online time is shown after a fixed label.
        tv_kefu_time.setText("在线时间："+kefuInfos.getKefu_info().getOnline_time());
        tv_qq.setText(kefuInfos.getKefu_info().getQq());
        tv_weixin.setText(kefuInfos.getKefu_info().getWechat_public_number_title());
        Log.e("adsadasda", "getKefuSuccess: "+kefuInfos.getKefu_info().getQq() );
        // Rows use different empty tests: phone and email are hidden only for an empty string,
        // Facebook and Line only for null, and the QQ group through TextUtils.isEmpty, which hides
        // it for null or empty.
        if(kefuInfos.getKefu_info().getTel().equals("")){
            rl_phone.setVisibility(View.GONE);
        }else {
            tv_phone.setText(kefuInfos.getKefu_info().getTel());
            rl_phone.setVisibility(View.VISIBLE);
        }
        if(kefuInfos.getKefu_info().getEmail().equals("")){
            rl_emal.setVisibility(View.GONE);
        }else {
            tv_email.setText(kefuInfos.getKefu_info().getEmail());
            rl_emal.setVisibility(View.VISIBLE);
        }

        // Visibility follows the link, while the text shown is the Facebook name.
        if(kefuInfos.getKefu_info().getFacebook_link()==null){
            rl_facebook.setVisibility(View.GONE);
        }else {
            tv_facebook.setText(kefuInfos.getKefu_info().getFacebook_name());
            rl_facebook.setVisibility(View.VISIBLE);
        }

        if(kefuInfos.getKefu_info().getLine_name()==null){
            rl_line.setVisibility(View.GONE);
        }else {
            tv_line.setText(kefuInfos.getKefu_info().getLine_name());
            rl_line.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(kefuInfos.getKefu_info().getQq_group())){
            rl_qqq.setVisibility(View.GONE);
        }else {
            tv_qq_group.setText(kefuInfos.getKefu_info().getQq_group());
            rl_qqq.setVisibility(View.VISIBLE);
        }

        // The footer shows the complaint number followed by a note saying it only handles
        // complaints.
        tv_tsdh.setText(kefuInfos.getComplaint_tel()+"（仅处理投诉问题）");


        // The FAQ list is passed as both list arguments; each successful answer builds a new
        // adapter that replaces the old one.
        demoAdapter = new DemoAdapter(mContext,kefuInfos.getFaq(),kefuInfos.getFaq());
        viewPage.setAdapter(demoAdapter);
        // A null indicator removes the list's default expand arrow from group rows.
        viewPage.setGroupIndicator(null);
    }

    @Override
    public void getKefuFail() {

    }


    @Override
    public void onClick(View v) {
        // Branches compare view ids because one listener serves every row. Until the service
        // info has loaded, only back does anything.
        if (kefuInfos == null && v.getId() != back_img.getId()) return;
        if(v.getId()==llXsrw.getId()){
            // When the shared preference sp_key_is_yun holds this value, this action and the other
            // app or dialer launches are refused with a toast; the email, Line and QQ-group
            // branches have no such check.
            if("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))){
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }
            if (DeviceUtil.isQQClientAvailable(mContext)){
                // The QQ number is copied first, and the chat URI then carries the same number as
                // its uin parameter.
                StringUtil.copyContents(mContext,kefuInfos.getKefu_info().getQq(),"客服QQ已复制到剪切板");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                           intent.setData(Uri.parse( "mqqwpa://im/chat?chat_type=wpa&uin="  + kefuInfos.getKefu_info().getQq() +"&version=1&src_type=web&web_src=oicqzone.com"));
                startActivity(intent);
            }else {
                Toast.makeText(mContext,"请先安装腾讯QQ客户端后重试",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==llMrrw.getId()){
            if("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))){
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }
            if (DeviceUtil.isWeixinAvilible(mContext)){
                StringUtil.copyContents(mContext,kefuInfos.getKefu_info().getWechat_public_number_title(),"微信公众号已复制到剪切板");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // This URI only opens the WeChat app; the account title reaches the user through
                // the clipboard copy above.
                intent.setData(Uri.parse("weixin://"));
                startActivity(intent);
            }else {
                Toast.makeText(mContext,"请先安装微信客户端后重试",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==rlCallKefu.getId()){
            if("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))){
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + kefuInfos.getKefu_info().getTel());
            intent.setData(data);
            startActivity(intent);
        }else if(v.getId()==rlEmailFuzhi.getId()){

            // The email and Line rows only copy their text; nothing is launched.
            StringUtil.copyContent(mContext,kefuInfos.getKefu_info().getEmail());
        }else if(v.getId()==rlFaceGuanzhu.getId()){
            if("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))){
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The stored Facebook link is opened as a URI by whatever app handles ACTION_VIEW for
            // it.
            intent.setData(Uri.parse(kefuInfos.getKefu_info().getFacebook_link()));
            startActivity(intent);
        }else if(v.getId()==rlLineFuzhi.getId()){
            StringUtil.copyContent(mContext,kefuInfos.getKefu_info().getLine_name());
        }else if(v.getId()==rlCallTousu.getId()){
            if("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))){
                Toast.makeText(getActivity(), "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The complaint number comes from the top level of the info, not from the service
            // contact block.
            Uri data = Uri.parse("tel:" + kefuInfos.getComplaint_tel());
            intent.setData(data);
            startActivity(intent);

        }else if(v.getId()==rl_qq_group.getId()){
            // The group number is what gets copied, while the separate group key is what
            // joinQQGroup is given.
            StringUtil.copyContents(mContext,kefuInfos.getKefu_info().getQq_group(),"QQ群已复制到剪切板");
            DeviceUtil.joinQQGroup(mContext,kefuInfos.getKefu_info().getQq_group_key());
        }else if(v.getId()==back_img.getId()){
            // Back closes the whole host activity, not just this fragment, and works even before
            // the service info loads.
            getActivity().finish();
        }
    }
}
