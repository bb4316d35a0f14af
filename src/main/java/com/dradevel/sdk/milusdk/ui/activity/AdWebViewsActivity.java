/*
 * Opens a given URL in a WebView under a title, sending device, game and user details as extra
 * request headers on the first load. startAction passes the url and title as extras. initView sets
 * up the WebView, then loads the URL with the map from getHeader. The progress bar, in-view link
 * handling and onDestroy teardown work as in AdWebViewActivity.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述：广告网页展示页面
 */


public class AdWebViewsActivity extends BaseActivity implements View.OnClickListener {


    private WebView webView;
    private TextView tv_titles;
    private RelativeLayout rl_back;
    private ProgressBar progressBar;
    private String url, title;

    /**
     * Both extras are read back by the same keys in initView.
     */
    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, AdWebViewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "act_webs"));
    }

    @Override
    public void initView() {
        webView = (WebView) this.findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_back"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "progress_bar"));

        rl_back.setOnClickListener(this);

        // Settings, including the custom user agent, are applied before loadUrl so the first
        // request carries them.
        initWebView();
        progressBar.setMax(100);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tv_titles.setText(title);
        // The headers go only with this load. Links followed later go through loadUrl without the
        // map.
        webView.loadUrl(url, getHeader());

    }

    //初始化WebView
    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        //设置userAgent
        settings.setUserAgentString("Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持js
        settings.setJavaScriptEnabled(true);
        //允许通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // From 80 onward the bar is hidden; a value of 30 shows it at 30 of 100.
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
                // Keeps navigation inside this WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == rl_back.getId()) {
            finish();
        }
    }


    /**
     * Builds a fresh map on each call, taking every value from DataUtil, DeviceUtil or Util at
     * call time. Keys such as andridid and alt-username are sent exactly as written.
     */
    private Map<String, String> getHeader() {
        webView.getSettings().getUserAgentString();
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("content-type", "text/html");
        // Brand and model are joined by a space here, while the user agent joins them with double
        // dashes.
        extraHeaders.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        extraHeaders.put("device-imei", DataUtil.getDeviceId(this));
        extraHeaders.put("andridid", DataUtil.getAndroidId(this));
        extraHeaders.put("mac", DeviceUtil.getMacAddres());
        extraHeaders.put("ip", DataUtil.getIPAddress(this));
        extraHeaders.put("os-name", "android");
        extraHeaders.put("sdk-container", "android");
        extraHeaders.put("sdk-version", DeviceUtil.getVersion(this));
        extraHeaders.put("game-id", DeviceUtil.getGameId(this));
        // Version code of this app's own package, converted to a string.
        extraHeaders.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        extraHeaders.put("agent", Util.getChannel(this));
        extraHeaders.put("username", DataUtil.getUserName(this));
        extraHeaders.put("alt-username", DeviceUtil.getSystemVersion());
        extraHeaders.put("token", DataUtil.getToken(this));
        return extraHeaders;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieSyncManager must be created before getInstance. Clearing then removes all WebView
        // cookies the app holds.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
    }


}
