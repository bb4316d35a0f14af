/*
 * Lists the items of one FAQ group. startAction puts a KefuInfo.FaqBean into the intent under
 * "faqBeans". initView reads it back with getSerializableExtra and hands its items to an
 * IssuseAdapter. The back button finishes the screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.IssuseAdapter;
import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

public class IssueslistActivity extends BaseActivity {
    ListView viewPage;
    IssuseAdapter issuseAdapter;
    KefuInfo.FaqBean faqBeans;
    private LinearLayout back_img;

    private MaiySDKManager miluSDKManager;
    public static void startAction(Context context, KefuInfo.FaqBean faqBeans) {
        Intent intent = new Intent(context, IssueslistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        // Stored under the key "faqBeans", which initView reads with getSerializableExtra; the two
        // keys must stay identical.
        intent.putExtra("faqBeans", faqBeans);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "activity_issuse"));
    }

    @Override
    public void initView() {
        MaiySDKManager.init(this);
        miluSDKManager = MaiySDKManager.getInstance(this);
        viewPage = (ListView) findViewById(ResourceUtil.getId(this, "viewPage"));
        back_img = (LinearLayout) findViewById(ResourceUtil.getId(this, "back_img"));
        // If the screen is started without this extra, faqBeans is null and initHeaderView fails
        // when calling getItems.
        faqBeans = (KefuInfo.FaqBean) getIntent().getSerializableExtra("faqBeans");
        // Must follow reading the extra, because the adapter is filled from faqBeans.
        initHeaderView();
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initHeaderView() {
        issuseAdapter = new IssuseAdapter(mContext);
        viewPage.setAdapter(issuseAdapter);
        issuseAdapter.addAllData(faqBeans.getItems());
    }

}
