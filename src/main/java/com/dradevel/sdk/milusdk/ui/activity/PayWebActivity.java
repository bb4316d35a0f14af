/*
 * Shows the platform's pay-center or user-center web page in a WebView and passes payment requests
 * from that page to the Alipay SDK, the WeChat app or other apps. initView builds a signed start
 * URL from the launch intent extras, with isPay choosing the pay center or the user center, and
 * loads it with the device and account headers from getHeader. Link clicks are routed by
 * shouldOverrideUrlLoading, and page scripts call JsToJava under the name maiyou. Alipay results
 * come back from a pool thread through the handler, which reports them to the static
 * paymentListener and then closes the screen. onDestroy reports the close too, so callers must
 * assign paymentListener before starting this screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.interfaces.OnPaymentListener;
import com.dradevel.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.dradevel.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.dradevel.sdk.milusdk.interfaces.WeChatManager;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.net.ThreadPoolManager;
import com.dradevel.sdk.milusdk.util.Constants;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.MD5;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PayWebActivity extends BaseActivity {

	private static final String TAG = "PayWebActivity";
	private Context ctx;
	private WebView wv;
	public static OnPaymentListener paymentListener;
	boolean isFirst = true;

	private View contentView;

	private ProgressBar progressBar;

	private TextView tv_pay_left_back;

	private TextView tv_charge_title;

	private ImageView tv_pay_right_back;

	public MaiySDKManager miluSDKManager;
	private static final int RQF_PAY = 1000;
	private static final String ACTION_GAME_PAYMENT_URL = "com.sqtech.sqcloud.game.PAYMENT_URL";
	/**
	 * Data URI of the broadcast that hands a payment URL or order string to the cloud-phone host;
	 * it is always paired with ACTION_GAME_PAYMENT_URL.
	 */
	private static final Uri URI_DATA = Uri.parse("package://com.sqtech.sqcloud");

	boolean isPay = false;
	private WeChatManager weChatManager;
	/**
	 * Amount from the launch intent, kept as text; the handler parses it with Double.parseDouble
	 * for every callback, and in user-center mode it stays "0".
	 */
	String money = "0";
	StringBuffer urlBuffer = new StringBuffer();
	/** The page the WebView shows now; only the platform's own pages may launch other apps through the bridge. */
	private volatile String pageUrl;

	@Override
	protected void createContentView(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(this, "activity_pay_web"));
	}

	@Override
	public void initView() {
		MaiySDKManager.init(this);
		miluSDKManager = MaiySDKManager.getInstance(this);
		ctx = this;
		weChatManager = WeChatManager.getInstance(ctx);
		progressBar = (ProgressBar)findViewById(ResourceUtil.getId(this, "progress_bar"));
		progressBar.setMax(100);
		wv = (WebView) findViewById(ResourceUtil.getId(this, "webview"));
		tv_pay_left_back = (TextView) findViewById(ResourceUtil.getId(this, "tv_pay_left_back"));
		tv_charge_title = (TextView) findViewById(ResourceUtil.getId(this, "tv_charge_title"));
		tv_pay_right_back = (ImageView) findViewById(ResourceUtil.getId(this, "tv_pay_right_back"));

		tv_pay_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (wv.canGoBack()) {
					// On the pay-center page the back arrow closes the screen even when history
					// exists, instead of going back to an earlier page.
					if(wv.getUrl().startsWith(Constants.PAY_CENTER_URL)) {
						finish();
						return;
					}
					wv.goBack();
				} else {
					finish();
				}
			}
		});
		tv_pay_right_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 把html中的内容放大webview等宽的一列中
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存数据
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setDefaultFontSize(15);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.getSettings().setDomStorageEnabled(true);

		wv.getSettings().setGeolocationEnabled(true);

		// Page scripts reach JsToJava as window.maiyou; its @JavascriptInterface methods run on a
		// WebView background thread, not the UI thread.
		wv.addJavascriptInterface(new JsToJava(), "maiyou");

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides once loading reaches 80, so a page at 85 shows no bar, while one
				// at 40 shows 40 of 100.
				if (newProgress >= 80) {// 如果加载到80%则结束刷新
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			};
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tv_charge_title.setText(title);
				super.onReceivedTitle(view, title);
			}

		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Alipay web pages and alipays or alipayqr scheme links are opened as intents by
				// startPayActivity.
				if (url.contains("alipay.com")
						|| url.contains("alipays://") || url.contains("alipayqr://")) {
					startPayActivity(url);
				}
				else if(url.startsWith("weixin://wap/pay?")){
					//判断是否安装的微信，如果安装，调用微信支付
					if(DeviceUtil.isWeixinAvilible(ctx)){
						startPayActivity(url);
					}else{
						// Without WeChat the screen closes first; if the stored sp_key_is_yun flag
						// equals "云手机", the pay URL is broadcast to the cloud-phone host instead
						// of showing the install prompt.
						finish();
						String isYun = SPUtils.getSharedStringData(PayWebActivity.this,"sp_key_is_yun");
						if ("云手机".equals(isYun)) {
							/**
							 * 自定义 intent 拉起 微信支付
							 */
							final Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
							intent.putExtra("payment_url", url);
							intent.setData(URI_DATA);
							PayWebActivity.this.sendBroadcast(intent);
							Log.e("dasdasdasd", "showPay: "+url );
							return true;
						}
						Toast.makeText(ctx, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Outside hosts get the Referer alone, not the user's token and device ids.
					Map<String, String> header = getHeader();
					// retainAll on the key set removes the other entries from the map itself, so a
					// URL outside Constants.WRB_URL is loaded with only the Referer header.
					if (!url.startsWith(Constants.WRB_URL)) header.keySet().retainAll(Collections.singleton("Referer"));
					view.loadUrl(url, header);
				}
				// Returning true in every branch stops the WebView from loading the URL on its
				// own; the last branch reloads it through loadUrl with headers.
				return true;
			}


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e(TAG, "webview url" + url);
				pageUrl = url;
				super.onPageStarted(view, url, favicon);
				// The back arrow is hidden on the user index, gift package and message pages,
				// where onKeyUp also closes the screen instead of going back.
				if (url.contains("/user/index") || url.contains("/giftPackage") || url.contains("/message")) {
					tv_pay_left_back.setVisibility(View.GONE);
				}else {
					tv_pay_left_back.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		Intent inPay = getIntent();
		// A missing isPay extra means false, which opens the user center.
		isPay = inPay.getBooleanExtra("isPay", false);
		if(isPay) {
			money = inPay.getStringExtra("money");
			String roleid = inPay.getStringExtra("roleid");
			String serverid = inPay.getStringExtra("serverid");
			String productname = inPay.getStringExtra("productname");
			String productdesc = inPay.getStringExtra("productdesc");
			String attach = inPay.getStringExtra("attach");
			String time = String.valueOf(System.currentTimeMillis());
			// Drops the last three digits to turn milliseconds into seconds, e.g. 1234567890123
			// becomes 1234567890.
			time = time.substring(0, time.length() - 3);

			urlBuffer.append(Constants.PAY_CENTER_URL + "?amount=");
			urlBuffer.append(Uri.encode(money));
			urlBuffer.append("&username="+ Uri.encode(DataUtil.getUserName(mContext)));
			urlBuffer.append("&role_id="+Uri.encode(roleid));
			urlBuffer.append("&server_id="+Uri.encode(serverid));
			urlBuffer.append("&product_name="+Uri.encode(productname));
			urlBuffer.append("&product_desc="+Uri.encode(productdesc));
			urlBuffer.append("&attach="+Uri.encode(attach));
			urlBuffer.append("&time="+time);
			// The sign string uses the raw, unencoded values with keys in alphabetical order and
			// the key last; its MD5 digest goes in the sign parameter, while the query itself
			// carries URI-encoded values.
			String sign = "amount="
					+money+"&attach="+attach
					+"&product_desc="+productdesc
					+"&product_name="+productname
					+"&role_id="+roleid
					+"&server_id="+ serverid
					+"&time="+ time
					+"&username="+DataUtil.getUserName(mContext)+
					"&key="+ "SIGN_KEY_PLACEHOLDER";
			String signEncrypt = MD5.getMD5(sign);
			urlBuffer.append("&sign="+ signEncrypt);
		}else{
			String time = String.valueOf(System.currentTimeMillis());
			time = time.substring(0, time.length() - 3);

			urlBuffer.append(Constants.USER_CENTER_URL + "?username=");
			urlBuffer.append(Uri.encode(DataUtil.getUserName(mContext)));
			urlBuffer.append("&time="+ time);
			// User-center mode signs only time and username, in the same key order and with the
			// same key appended.
			String sign = "time="
					+ time
					+"&username="+ DataUtil.getUserName(mContext)
					+"&key="+ "SIGN_KEY_PLACEHOLDER";
			String signEncrypt = MD5.getMD5(sign);
			urlBuffer.append("&sign="+ signEncrypt);
		}
		// The first load carries the full header set from getHeader, whatever the host of the
		// start URL.
		wv.loadUrl(urlBuffer.toString(),getHeader());
	}

	/**
	 * Builds a new map on each call with the account token, alternate username, channel, app and
	 * game ids and device details; an empty token or alternate username is sent as an empty
	 * string. Callers may change the returned map, as shouldOverrideUrlLoading does.
	 */
	private Map<String, String> getHeader() {
		Map<String, String> dataParam = new HashMap<String, String>();
		String token = DataUtil.getToken(mContext);
		String xha_username = DataUtil.getAltUsername(mContext);
		dataParam.put("content-type", "text/html");
		dataParam.put("gameid", DeviceUtil.getGameId(ctx));
		dataParam.put("agent", Util.getChannel(ctx));
		dataParam.put("device-type", "2");
		dataParam.put("device-version", DeviceUtil.getSystemVersion());
		dataParam.put("imei", DataUtil.getDeviceId(ctx));
		dataParam.put("andridid", DataUtil.getAndroidId(mContext));
		dataParam.put("mac", DeviceUtil.getMacAddres());
		dataParam.put("ip", DataUtil.getIPAddress(ctx));
		dataParam.put("appid", Util.getAppId(ctx));
		dataParam.put("token", TextUtils.isEmpty(token) ? "" : token);
		dataParam.put("sdk-version", Constants.VERSION);
		dataParam.put("xh-username", TextUtils.isEmpty(xha_username) ? "" : xha_username);
		dataParam.put("device-model", DeviceUtil.getPhoneModel());
		dataParam.put("ua", DataUtil.getUserAgent(mContext));
		dataParam.put("mac", DeviceUtil.getMacAddres());
		dataParam.put("Referer", "http://www.referer.example");
		return dataParam;
	}

	/**
	 * openUrl and openAppView return without acting unless pageUrl starts with Constants.WRB_URL;
	 * openApp reaches openUrl only for its fallback link.
	 */
	public class JsToJava {
		@JavascriptInterface
		public void showToast(String args) {
			Toast.makeText(ctx, args, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void logout() {
			logoutUser();
		}

		@JavascriptInterface
		public void closeView() {
			finish();
		}

		@JavascriptInterface
		public void openUrl(String url) {
			// A null pageUrl means no page has started yet, so nothing is launched.
			if (pageUrl == null || !pageUrl.startsWith(Constants.WRB_URL)) return;
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}

		@JavascriptInterface
		public void alipayapp(String payInfo) {
			// On a cloud-phone device the order string is broadcast to the host and the screen
			// closes; elsewhere payTask passes it to the Alipay SDK.
			String isYun = SPUtils.getSharedStringData(PayWebActivity.this,"sp_key_is_yun");
			if ("云手机".equals(isYun)) {
				/**
				 * 自定义 intent 拉起 支付宝
				 */
				final Intent intent = new Intent(ACTION_GAME_PAYMENT_URL);
				intent.putExtra("payment_url", payInfo);
				intent.setData(URI_DATA);
				PayWebActivity.this.sendBroadcast(intent);
				Log.e("dasdasdasd", "showPay: "+payInfo );
				finish();
				return;
			}
			payTask(payInfo);
		}

		@JavascriptInterface
		public void payresult(String result) {
		}
		@JavascriptInterface
		public void weChatAppPay(String orderInfo) {

			// Nothing happens when weChatManager reports itself unusable; otherwise the order goes
			// to startWXPlug only if the com.tencent.mm package is installed, and a toast shows if
			// not.
			if (weChatManager.isUseful(ctx)) {
				Log.e(TAG, "weChatAppPay:开启微信支付");
				if (Util.isAppInstalled(ctx, "com.tencent.mm")) {
					Log.e(TAG, "weChatAppPay:手机已安装微信");
					weChatManager.startWXPlug(PayWebActivity.this, orderInfo);
				}else {
					Toast.makeText(ctx, ctx.getString(ResourceUtil.getStringId(ctx,"wx_not_install")), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// 已安装则启动该应用，否则打开备用链接
		@JavascriptInterface
		public void openApp(String packName, String fallUrl) {
			// A null launch intent means the package is not installed or has no launcher activity,
			// so fallUrl opens through openUrl, which applies the page check.
			Intent intent = getPackageManager().getLaunchIntentForPackage(packName);
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else {
				openUrl(fallUrl);
			}
		}

		// 打开指定应用的指定页面
		@JavascriptInterface
		public void openAppView(String packageName, String msg1, String className, String id) {
			// Refuses this app's own package and any call made while the page is outside
			// Constants.WRB_URL.
			if (getPackageName().equals(packageName) || pageUrl == null || !pageUrl.startsWith(Constants.WRB_URL)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			try{
				intent.setComponent(new ComponentName(packageName, className));
				// The same id is sent under both newsId and gameId, so a target reading either key
				// receives it.
				intent.putExtra("newsId",id);
				intent.putExtra("gameId",id);
				startActivity(intent);
			}catch (ActivityNotFoundException e) {
				showToast("请先安装相应的APP");
			}catch (SecurityException e) {
				showToast("请先升级相应的APP");
			}
		}
	}

	/**
	 * Parses intent: and scheme URLs into an Intent, adds BROWSABLE and clears component and
	 * selector so only apps that accept browsable links can take it, then closes this screen; a
	 * parse or launch failure shows a toast and keeps the page open.
	 */
	private void startPayActivity(String url) {
		try {
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "支付失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void payTask(final String payInfo) {
		try {
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a pool thread and posts
			// its result to the handler for the UI thread.
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					String result = new PayTask(PayWebActivity.this).pay(payInfo, false);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "支付失败！" + e, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may call finish
	 * and the listener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:
				String strRet = (String) msg.obj;
				/**
				 * 支付的结果处理
				 */
				if (strRet != null) {
					String[] strSplit = strRet.split(";");
					// The result is split on semicolons and the first part's value is read between
					// its first { and last }; a first part of the form x={9000} gives 9000.
					int resultCode = Integer.parseInt(strSplit[0].substring(strSplit[0].indexOf("{") + 1, strSplit[0].lastIndexOf("}")));
					strSplit[1].substring(strSplit[1].indexOf("{") + 1, strSplit[1].lastIndexOf("}"));
					// 9000 and 8000 both report success, the latter without a message; any other
					// code reports an error carrying that code.
					if(resultCode == 9000){
						PaymentCallbackInfo callback = new PaymentCallbackInfo();
						callback.money = Double.parseDouble(money);
						callback.msg = "支付成功";
						paymentListener.paymentSuccess(callback);
					} else if(resultCode == 8000){
						PaymentCallbackInfo callback = new PaymentCallbackInfo();
						callback.money = Double.parseDouble(money);
						paymentListener.paymentSuccess(callback);
					}else{
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						PaymentErrorMsg errMsg = new PaymentErrorMsg();
						errMsg.code = resultCode;
						errMsg.money = Double.parseDouble(money);
						paymentListener.paymentError(errMsg);
					}
				} else {
					PaymentErrorMsg errMsg = new PaymentErrorMsg();
					// A null result is reported as error code 88888888 with a message asking to
					// check the backend data.
					errMsg.code = 88888888;
					errMsg.msg = "无法判别充值是否成功！具体请查看后台数据";
					errMsg.money = Double.parseDouble(money);
					paymentListener.paymentError(errMsg);
				}
				// Every result closes the screen, whatever the outcome.
				finish();
				break;
			default:
				break;
			}
		};
	};

	public void logoutUser() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 返回键拦截
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			// Back on the pay-center page always closes; on the user index, gift package and
			// message pages it closes too, matching the hidden back arrow; elsewhere it steps back
			// in history.
			if(wv.getUrl().startsWith(Constants.PAY_CENTER_URL)) {
				finish();
				return true;
			}
			if (wv.getUrl().contains("/user/index") || wv.getUrl().contains("/giftPackage") || wv.getUrl().contains("/message")) {
				finish();
			} else {
				wv.goBack();
			}
			return true;
		}
		// With no history the back key closes the screen, and the event still passes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, so the listener gets paymentClose after a success or error
		// callback as well.
		paymentListener.paymentClose();
		if (wv != null) {
			wv.stopLoading();
			wv.loadUrl("about:blank");
			wv = null;
			Log.e(TAG, "onDestroy: 1");
		}
		finish();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
