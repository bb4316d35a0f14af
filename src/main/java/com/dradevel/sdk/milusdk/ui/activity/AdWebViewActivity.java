/*
 * Shows either a gift pack or an activity page, depending on whether the launching intent carries
 * content text. startAction packs the id, content, title and received flag into the intent, and
 * initView reads them back. initView then fetches the gift or the activity through DataRequestUtil
 * and fills the views inside the async callbacks. Tapping the claim button either requests the
 * gift, switching the screen to copy mode and storing the returned key, or reuses the stored key.
 * Both paths end in a dialog whose button copies the code and posts an EventBus event. onDestroy
 * clears cookies and tears down the WebView.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ActivitysCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GiftBagCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;
import com.dradevel.sdk.milusdk.widget.MyTextView;

import de.greenrobot.event.EventBus;

/**
 * 文件描述：礼包广告和系统广告展示网页界面
 */


public class AdWebViewActivity extends BaseActivity implements View.OnClickListener {


    private WebView webView;
    private MyTextView tv_titles;
    private TextView tv_libaoName, tv_libaoCenter, tv_libaoTime, tv_Center, tv_shiyong, tv_lingqu;
    private RelativeLayout rl_back, rl_item, rl_webview;
    private ProgressBar progressBar;
    /**
     * id is sent to both the gift request and the activity request. content only decides which
     * layout is shown; its text is never displayed.
     */
    private String id, content, titles;//广告ID
    /**
     * Picks the claim button's label and whether a tap requests the gift or just shows the stored
     * code. It becomes true once a claim succeeds.
     */
    private boolean isReceived;
    private LinearLayout ll_neirong;
    private ImageView image_game;
    private MaiySDKManager miluSDKManager;

    /**
     * Extras are read back by the same keys in initView. A null or empty content launches the
     * activity-page mode.
     */
    public static void startAction(Context context, String id, String content, String titles, boolean isReceived) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        intent.putExtra("titles", titles);
        intent.putExtra("isReceived", isReceived);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "act_webview"));
    }

    @Override
    public void initView() {
        // init must run before getInstance; the returned manager is kept in a field.
        MaiySDKManager.init(this);
        miluSDKManager=MaiySDKManager.getInstance(this);
        webView = (WebView) this.findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = (MyTextView) findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_back"));
        rl_item = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_item"));
        rl_webview = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_webview"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        ll_neirong = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_neirong"));
        image_game = (ImageView) findViewById(ResourceUtil.getId(mContext, "image_game"));
        tv_libaoName = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_libaoName"));
        tv_libaoCenter = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_libaoCenter"));
        tv_libaoTime = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_libaoTime"));
        tv_Center = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_Center"));
        tv_shiyong = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_shiyong"));
        tv_lingqu = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_lingqu"));

        rl_back.setOnClickListener(this);
        rl_item.setOnClickListener(this);
        ll_neirong.setOnClickListener(this);
        rl_webview.setOnClickListener(this);
        tv_Center.setOnClickListener(this);
        tv_shiyong.setOnClickListener(this);
        tv_lingqu.setOnClickListener(this);
        // WebView settings and clients are installed before any content is loaded into it.
        initWebView();
        // WebChromeClient reports progress from 0 to 100, which matches this max.
        progressBar.setMax(100);


        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        titles = getIntent().getStringExtra("titles");
        isReceived = getIntent().getBooleanExtra("isReceived", false);

        // TextUtils.isEmpty treats both null and empty as no gift content, so the page is fetched
        // from the server as HTML instead.
        if (TextUtils.isEmpty(content)) {
            //无礼包内容时以网页展示活动
            rl_item.setVisibility(View.GONE);
            ll_neirong.setVisibility(View.GONE);
            rl_webview.setVisibility(View.VISIBLE);
            DataRequestUtil.getInstance(mContext).getActivity(id, new ActivitysCallBack() {
                @Override
                public void getCallBack(MemberInfo body) {
                    tv_titles.setText(body.getTitle());
                    // The HTML string is loaded directly with no base URL; no address is fetched
                    // for the page itself.
                    webView.loadDataWithBaseURL(null, body.getContent(), "text/html", "UTF-8", null);
                }
            });
        } else {
            rl_item.setVisibility(View.VISIBLE);
            ll_neirong.setVisibility(View.VISIBLE);
            rl_webview.setVisibility(View.GONE);
            tv_titles.setText(titles);
            // The label reflects whether the gift was already claimed: a claim label when not, a
            // copy label when it was.
            if (!isReceived) {
                tv_lingqu.setText("领取礼包");
            } else {
                tv_lingqu.setText("复制礼包");
            }
                DataRequestUtil.getInstance(mContext).getGift(id, new GiftBagCallBack() {

                    @Override
                    public void getCallBack(GiftBagListInfo body) {
                        // A null body leaves the views as laid out. The game image falls back to
                        // the youxi mipmap.
                        if (body != null) {
                            ImageLoaderUtils.display(mContext, image_game, body.getGame().getImg().getThumb(), ResourceUtil.getMipapId(mContext, "youxi"));
                            tv_libaoName.setText(body.getGame().getName());
                            tv_libaoCenter.setText(body.getName());

                            // Start and end times arrive as numeric strings. Long.decode parses
                            // them and the factor 1000 turns seconds into milliseconds for
                            // TimeUtil, so "1000" becomes 1000000 ms. A non-numeric string throws
                            // NumberFormatException here.
                            tv_libaoTime.setText("时效"+TimeUtil.formatData(TimeUtil.dateFormatYMD,Long.decode(body.getStartTime())*1000)+"至"+TimeUtil.formatData(TimeUtil.dateFormatYMD,Long.decode(body.getEndTime())*1000));
                            tv_Center.setText(body.getContent());
                            tv_shiyong.setText(body.getInstructions());
                            // Stored so a later tap in copy mode can show the code without another
                            // request.
                            giftKey = body.getGiftKey();
                        }

                    }
                });

        }
    }

    //初始化WebView
    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        //设置userAgent
        settings.setUserAgentString("Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel());
        // Every load bypasses the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持js
        settings.setJavaScriptEnabled(true);
        //允许通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // From 80 onward the bar is hidden. Below that it shows the value, so 45 fills
                    // it to 45 of 100.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        //设置具体的WebViewClient来拦截webView内的所有请求
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded into this same WebView rather than handed to another app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back area and the claim button act here. The other views given this listener
        // have no effect.
        if (view.getId() == rl_back.getId()) {
            finish();
        } else if (view.getId() == tv_lingqu.getId()) {
            // If the gift is not yet claimed, request it, and switch to copy mode only when the
            // reply is non-null.
            if (!isReceived) {
                DataRequestUtil.getInstance(this).getReceiveGift(mContext, id, new ActivitysCallBack() {
                    @Override
                    public void getCallBack(MemberInfo body) {
                        if (body != null) {
                            tv_lingqu.setText("复制礼包");
                            // Runs only when isReceived was false, so it becomes true and later
                            // taps take the copy path.
                            isReceived = !isReceived;
                            wxts(body.getGiftKey());
                            giftKey=body.getGiftKey();
                        }
                    }
                });
            } else {
                // Shows the key from getGift or from an earlier claim. It is still empty if
                // neither has returned yet.
                wxts(giftKey);
            }
        }
    }
    /**
     * Gift code shown in the dialog; it starts as an empty string.
     */
    String giftKey="";
    /**
     * Shows a non-cancelable dialog with the gift code. Its one button copies the code through
     * StringUtil, closes the dialog and posts the AllGiftBagAdapter string to EventBus
     * subscribers.
     */
    private void wxts(final String giftCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog"));
        final AlertDialog dialog = builder.create();
        // The dialog is shown first, so the custom view and size set on its window afterwards
        // replace the default AlertDialog content.
        dialog.show();
        View view = View
                .inflate(this, ResourceUtil.getLayoutId(this, "dialog_fzlbm"),
                        null);
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);
        // The dialog is sized to 310 by 110 dp, converted to pixels for this screen.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), DisplayUtil.dip2px(mContext, 110));
        TextView btnCancel = (TextView) view.findViewById(ResourceUtil.getId(this, "btnCancel"));

        // This local tv_titles is the dialog's label, not the activity's title field of the same
        // name.
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(this, "tv_titles"));

        tv_titles.setText("礼包码：" + giftCode);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringUtil.copyContent(mContext, giftCode);
                dialog.dismiss();
                EventBus.getDefault().post("AllGiftBagAdapter");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance must run before CookieSyncManager.getInstance, which fails otherwise.
        // removeAllCookie clears every WebView cookie the app holds, not only this page's.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript is switched off so that late page events no longer
        // reach the progress bar or the reload logic of this finished activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }


}
