/*
 * Builds a support screen around one expandable list. initView finds the list, asks the presenter
 * for data, then inflates a header of contact rows and a footer with the complaint number and
 * attaches both. When the presenter calls getKefuSuccess, the result is kept in kefuInfos. Each
 * contact row is then filled or hidden depending on whether its field is empty or null, and a
 * DemoAdapter over the FAQ list is set on the list. Row taps go through onClick, tapping an FAQ
 * child opens IssueslistActivity with that group's entry, and expanding one group collapses the
 * rest.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.DemoAdapter;
import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.ServiceContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.ServicePresenter;
import com.dradevel.sdk.milusdk.util.CustomExpandableListView;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;

/**
 * Customer-service screen; contact rows and the FAQ list are filled only once the presenter
 * returns a KefuInfo; until then the contact rows do nothing when tapped.
 */
public class ServiceActivity extends BaseActivity<ServicePresenter> implements ServiceContract.View, View.OnClickListener {
    /**
     * The expandable list that holds the header, the FAQ groups from the adapter and the footer.
     */
    CustomExpandableListView viewPage;
    /**
     * Assigned only in getKefuSuccess, so it is null until the presenter reports success.
     */
    KefuInfo kefuInfos;
    TextView tv_kefu_time, tv_qq, tv_email, tv_weixin, tv_phone, tv_qq_group, tv_tsdh;
    RelativeLayout rl_phone, rl_emal, rlCallTousu, rlCallKefu, rlEmailFuzhi, rlLineFuzhi, rlFaceGuanzhu, rl_facebook, rl_line, rl_qqq, rl_qq_group;
    LinearLayout llXsrw;
    RelativeLayout llMrrw;
    LinearLayout back_img;
    TextView tv_facebook;
    TextView tv_line;
    DemoAdapter demoAdapter;

    /**
     * Creates the activity with its constructor and returns it; the intent argument is not read.
     */
    public static ServiceActivity newInstance(Intent intent) {
        ServiceActivity activity = new ServiceActivity();

        return activity;
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by resource name through ResourceUtil, as are all view ids in
        // this class.
        setContentView(ResourceUtil.getLayoutId(this,"fragment_service"));
    }


    @Override
    public void initView() {
        // The list must be found before initHeaderView, which attaches the header and footer to
        // it.
        viewPage = findViewById(ResourceUtil.getId(mContext, "viewPage"));
        mPresenter.getKefu();
        initHeaderView();
    }


    private void initHeaderView() {
        // Inflated with no parent because it is handed to the list as a header; its ids are looked
        // up in headView, not in the activity.
        View headView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(this, "menu_header_service"), null);
        tv_kefu_time = headView.findViewById(ResourceUtil.getId(mContext, "tv_kefu_time"));
        tv_qq = headView.findViewById(ResourceUtil.getId(mContext, "tv_qq"));
        tv_phone = headView.findViewById(ResourceUtil.getId(mContext, "tv_phone"));
        rl_phone = headView.findViewById(ResourceUtil.getId(mContext, "rl_phone"));
        rl_emal = headView.findViewById(ResourceUtil.getId(mContext, "rl_emal"));
        rl_facebook = headView.findViewById(ResourceUtil.getId(mContext, "rl_facebook"));
        rl_line = headView.findViewById(ResourceUtil.getId(mContext, "rl_line"));
        tv_email = headView.findViewById(ResourceUtil.getId(mContext, "tv_email"));
        tv_facebook = headView.findViewById(ResourceUtil.getId(mContext, "tv_facebook"));
        tv_line = headView.findViewById(ResourceUtil.getId(mContext, "tv_line"));
        tv_qq_group = headView.findViewById(ResourceUtil.getId(mContext, "tv_qq_group"));
        tv_weixin = headView.findViewById(ResourceUtil.getId(mContext, "tv_weixin"));
        back_img = headView.findViewById(ResourceUtil.getId(mContext, "back_img"));
        llXsrw = headView.findViewById(ResourceUtil.getId(mContext, "ll_xsrw"));
        llMrrw = headView.findViewById(ResourceUtil.getId(mContext, "ll_mrrw"));
        rlCallKefu = headView.findViewById(ResourceUtil.getId(mContext, "rl_call_kefu"));
        rlEmailFuzhi = headView.findViewById(ResourceUtil.getId(mContext, "rl_email_fuzhi"));
        rlFaceGuanzhu = headView.findViewById(ResourceUtil.getId(mContext, "rl_face_guanzhu"));
        rlLineFuzhi = headView.findViewById(ResourceUtil.getId(mContext, "rl_line_fuzhi"));
        rl_qq_group = headView.findViewById(ResourceUtil.getId(mContext, "rl_qq_group"));
        rl_qqq = headView.findViewById(ResourceUtil.getId(mContext, "rl_qqq"));
        // Only these header rows, the back view and the complaint row get listeners; rl_phone,
        // rl_emal, rl_facebook, rl_line and rl_qqq are only shown or hidden.
        llXsrw.setOnClickListener(this);
        llMrrw.setOnClickListener(this);
        rlCallKefu.setOnClickListener(this);
        rlEmailFuzhi.setOnClickListener(this);
        rlFaceGuanzhu.setOnClickListener(this);
        rlLineFuzhi.setOnClickListener(this);
        rl_qq_group.setOnClickListener(this);
        back_img.setOnClickListener(this);

        View footView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(this, "menu_foot_service"), null);
        tv_tsdh = footView.findViewById(ResourceUtil.getId(mContext, "tv_tsdh"));
        rlCallTousu = footView.findViewById(ResourceUtil.getId(mContext, "rl_call_tousu"));
        rlCallTousu.setOnClickListener(this);

        // Header and footer are attached here, before getKefuSuccess sets the adapter.
        viewPage.addHeaderView(headView);
        viewPage.addFooterView(footView);
        viewPage.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the tap unhandled, so the list still expands or collapses
                // the group itself.
                return false;
            }
        });
        viewPage.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition is used as an index into getFaq(), the same list the adapter is
                // built from. Children only exist once getKefuSuccess has set both the adapter and
                // kefuInfos.
                IssueslistActivity.startAction(mContext, kefuInfos.getFaq().get(groupPosition));
                return false;
            }
        });
        viewPage.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only the expanded group open
                int groupCount = viewPage.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {

                    if (i != groupPosition)
                        viewPage.collapseGroup(i);
                }

            }
        });
    }

    @Override
    public void getKefuFail() {
    }

    @Override
    public void getKefuSuccess(KefuInfo kefuInfo) {
        // Stored first so that onClick and the child-click listener can read it afterwards.
        this.kefuInfos = kefuInfo;
        tv_kefu_time.setText("在线时间：" + kefuInfo.getKefu_info().getOnline_time());
        tv_qq.setText(kefuInfo.getKefu_info().getQq());
        tv_weixin.setText(kefuInfo.getKefu_info().getWechat_public_number_title());
        // Each field uses its own hide rule. Tel and email hide their row only for an exact empty
        // string, Facebook and line hide only for null, and the QQ group hides for null or empty.
        if (kefuInfo.getKefu_info().getTel().equals("")) {
            rl_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setText(kefuInfo.getKefu_info().getTel());
            rl_phone.setVisibility(View.VISIBLE);
        }
        if (kefuInfo.getKefu_info().getEmail().equals("")) {
            rl_emal.setVisibility(View.GONE);
        } else {
            tv_email.setText(kefuInfo.getKefu_info().getEmail());
            rl_emal.setVisibility(View.VISIBLE);
        }
        // Visibility depends on the link, but the row shows the name.
        if (kefuInfo.getKefu_info().getFacebook_link() == null) {
            rl_facebook.setVisibility(View.GONE);
        } else {
            tv_facebook.setText(kefuInfo.getKefu_info().getFacebook_name());
            rl_facebook.setVisibility(View.VISIBLE);
        }

        if (kefuInfo.getKefu_info().getLine_name() == null) {
            rl_line.setVisibility(View.GONE);
        } else {
            tv_line.setText(kefuInfo.getKefu_info().getLine_name());
            rl_line.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(kefuInfo.getKefu_info().getQq_group())) {
            rl_qqq.setVisibility(View.GONE);
        } else {
            tv_qq_group.setText(kefuInfo.getKefu_info().getQq_group());
            rl_qqq.setVisibility(View.VISIBLE);
        }

        // The footer shows the complaint number followed by a fixed suffix.
        tv_tsdh.setText(kefuInfo.getComplaint_tel() + "（仅处理投诉问题）");
        // The same FAQ list is passed as both adapter arguments, so its order fixes the group
        // positions used by the child-click listener.
        demoAdapter = new DemoAdapter(mContext, kefuInfo.getFaq(), kefuInfo.getFaq());
        viewPage.setAdapter(demoAdapter);
        // A null indicator removes the list's default expand arrow.
        viewPage.setGroupIndicator(null);


    }

    /**
     * Every branch except back reads kefuInfos, which stays null until getKefuSuccess runs, so
     * before the load finishes, or after a failed load, only back does anything.
     */
    @Override
    public void onClick(View view) {
        if (kefuInfos == null && view.getId() != back_img.getId()) return;
        if (view.getId() == llXsrw.getId()) {
            // If DeviceUtil reports the client is installed, the number is copied to the clipboard
            // with a message, then an mqqwpa chat URI with the number as uin is opened. Otherwise
            // only a toast is shown.
            if (DeviceUtil.isQQClientAvailable(mContext)) {
                StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getQq(), "客服QQ已复制到剪切板");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + kefuInfos.getKefu_info().getQq() + "&version=1&src_type=web&web_src=oicqzone.com");
                intent.setData(content_url);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "请先安装腾讯QQ客户端后重试", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == llMrrw.getId()) {
            if (DeviceUtil.isWeixinAvilible(mContext)) {
                StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getWechat_public_number_title(), "微信公众号已复制到剪切板");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("weixin://");
                intent.setData(content_url);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "请先安装微信客户端后重试", Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == rlCallKefu.getId()) {

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + kefuInfos.getKefu_info().getTel());
            intent.setData(data);
            startActivity(intent);
        } else if (view.getId() == rlEmailFuzhi.getId()) {
            // copyContent takes no message argument, unlike the copyContents calls above.
            StringUtil.copyContent(mContext, kefuInfos.getKefu_info().getEmail());
        } else if (view.getId() == rlFaceGuanzhu.getId()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The stored Facebook link is opened as a VIEW intent with whatever app handles that
            // URI.
            Uri content_url = Uri.parse(kefuInfos.getKefu_info().getFacebook_link());
            intent.setData(content_url);
            startActivity(intent);
        } else if (view.getId() == rlLineFuzhi.getId()) {
            StringUtil.copyContent(mContext, kefuInfos.getKefu_info().getLine_name());
        } else if (view.getId() == back_img.getId()) {
            finish();
        } else if (view.getId() == rlCallTousu.getId()) {

            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + kefuInfos.getComplaint_tel());
            intent.setData(data);
            startActivity(intent);
        } else if (view.getId() == rl_qq_group.getId()) {
            StringUtil.copyContents(mContext, kefuInfos.getKefu_info().getQq_group(), "QQ群已复制到剪切板");
            // The group number is copied first, then the separate group key from getQq_group_key
            // is passed to DeviceUtil.joinQQGroup.
            DeviceUtil.joinQQGroup(mContext, kefuInfos.getKefu_info().getQq_group_key());
        }
    }
}
