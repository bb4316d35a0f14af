/*
 * Gathers fixed values for the SDK in one holder: the version string, server endpoint URLs, key
 * names for saved values, Android resource type names and package names. Most URLs join one of
 * three roots with a path by string concatenation while the class initialises: WEBROOT_SYS,
 * WEBROOT_SDK or WRB_URL. URL_UPDATE_APK_URL is instead written out in full, and
 * URL_GET_CHARGERCHANNEL also appends VERSION as a query value, so its path ends in
 * getPayWay.php?v=4.0.4. Some fields are public static but not final, so any code may reassign
 * them at run time: uploadActiveTime, URL_NOTIFY_URL and the package names near the end.
 */
package com.dradevel.sdk.milusdk.util;

public class Constants {

	/** sdk 版本号 */
	public static final String VERSION = "4.0.4";
	/** 加解密规则 */
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	public static final String CONFIG = "config";
	/**
	 * Nested holder for int page codes; LOGIN = 1 is its only entry.
	 */
	public static final class NativePage {
		public static final int LOGIN = 1;
	}

	/**
	 * WEBROOT_SDK and WRB_URL come from the system property "milusdk.webroot" (default
	 * "https://sdk.example/"), read when the class loads. They are not final, but every URL below
	 * copies their value when the class loads, so changing them later does not change those URLs.
	 */
	public static String WEBROOT_SDK = System.getProperty("milusdk.webroot", "https://sdk.example/");
	/**
	 * WRB_URL is the root only of PAY_CENTER_URL, USER_CENTER_URL and LOGIN_CENTER_URL, while the
	 * other root-relative URLs use WEBROOT_SDK or WEBROOT_SYS. Since both fields read the same
	 * property, the two roots start equal: with the property set to R, LOGIN_CENTER_URL is R +
	 * "login" and URL_USER_LOGIN is R + "account/login".
	 */
	public static String WRB_URL = System.getProperty("milusdk.webroot", "https://sdk.example/");

	/**
	 * A fixed root, not read from any property, for the four sys endpoints URL_Float_USER,
	 * URL_GETAPPINFO, URL_GETVERYCODE and URL_VERIFYMOBILE; setting milusdk.webroot leaves these
	 * and URL_UPDATE_APK_URL unchanged.
	 */
	public static final String WEBROOT_SYS = "https://sys.example/";
	/** sdk 浮点用户信息 */
	public static final String URL_Float_USER = WEBROOT_SYS
			+ "api.php?s=/user/index/username/";
	/** sys 游戏信息 */
	public static final String URL_GETAPPINFO = WEBROOT_SYS
			+ "api.php?s=/Application/getApplicationIcon/";
	/** sys 游戏信息 */
	public static final String URL_UPDATE_APK_URL ="http://cps.example/index.php?s=/public/games";
	/** sys 验证码接口 */
	public static final String URL_GETVERYCODE = WEBROOT_SYS
			+ "api.php?s=public/send_verify_code";
	/** 验证手机号码是否存在 */
	public static final String URL_VERIFYMOBILE = WEBROOT_SYS
			+ "api.php?s=public/verifyMobile";

	/** 获取配色方案 */
	public static final String URL_MATERIAL = WEBROOT_SDK
			+ "basic/getMaterial";
	/** 获取设置角色信息 */
	public static final String URL_SET_ROLE_DATE = WEBROOT_SDK
			+ "account/setRole";
	/** 用户协议 */
	public static final String URL_USER_AGREMENT = WEBROOT_SDK
			+ "sdk/xieyi.html";
	/** 充值说明 */
	public static final String URL_USER_EXPLAIN = WEBROOT_SDK
			+ "sdk/pay_des.html";
	/** 登录接口 */
	public static final String URL_USER_LOGIN = WEBROOT_SDK
			+ "account/login";
	/** 注册接口 */
	public static final String URL_USER_REGISTER = WEBROOT_SDK
			+ "account/register";
	/** 补单校验 */
	public static final String URL_PAY_RESULT = WEBROOT_SDK
			+ "basic/getPayResultList";
	/** 版本更新 */
	public static final String URL_APK_UPDATE = WEBROOT_SDK
			+ "basic/getUpdate";
	/** 一键注册接口 */
	public static final String URL_USER_ONKEY2REGISTER = WEBROOT_SDK
			+ "account/getRandUsername";
	/** 注销登录 */
	public static final String URL_USER_LOGIN_OUT = WEBROOT_SDK
			+ "account/logout";
	/** 获取 支付渠道接口 */
	public static final String URL_GET_CHARGERCHANNEL = WEBROOT_SDK
			+ "sdk/getPayWay.php?v=" + VERSION;
	/**
	 * 支付宝支付
	 * */
	public static final String URL_CHARGER_ZIFUBAO = WEBROOT_SDK
			+ "sdk/alipay/alipay.php";
	/** 新支付支付宝支付 */
	public static final String URL_CHARGER_NEW_ZIFUBAO = WEBROOT_SDK
			+ "sdk/alipay_new/alipay.php";
	/** 微信支付 */
	public static final String URL_CHARGER_WX = WEBROOT_SDK
			+ "sdk/wxpay_v2/wxpay.php";
	/**
	 * Follows the pattern of the pay URLs around it: WEBROOT_SDK plus a path under sdk/, fixed
	 * when the class loads.
	 */
	public static final String URL_CHARGER_CAIFUTONG = WEBROOT_SDK
			+ "sdk/tenpay/tenpay.php";
	/** 支付宝支付域名 */
	public static String URL_NOTIFY_URL = WEBROOT_SDK
			+ "sdk/alipay/notify_url.php";
	/** 获取天天币接口 */
	public static final String URL_USER_PAYTTB = WEBROOT_SDK
			+ "sdk/ttbpay/getTTB.php";
	/** 天天币支付 */
	public static final String URL_USER_CHAGETTB = WEBROOT_SDK
			+ "sdk/ttbpay/ttbnew.php";
	/** 优化扫码支付之轮询服务器 */
	public static final String URL_STATE_ORDER_SERCH = WEBROOT_SDK
			+ "ypay/nobankcard/search_orderid.php";
	/** IMSI绑定所对应的账户 */
	public static final String URL_IMSI_USERINFO = WEBROOT_SDK
			+ "sdk/searchUserBuImeil.php";
	/** 获取联系方式 */
	public static final String URL_GETSERVICE_TELANDQQ = WEBROOT_SDK
			+ "sdk/getKefu.php";
	/** 财付通支付接口 */
	public static final String URL_CHARGER_CAIFUTONGBACK = "";
	/** 一键支付 */
	public static final String URL_USR_ONEKEYPAY = WEBROOT_SDK
			+ "sdk/ypay/yeepay.php";
	/** 通莞联迅支付 */
	public static final String URL_WFT_ALIPAY_PAY = WEBROOT_SDK
			+ "sdk/wftpay_v2/wftpay.php";
	/** 通莞盛付通支付 */
	public static final String URL_WFT_WECHAT_PAY = WEBROOT_SDK
			+ "sdk/wftpay/wftpay.php";
	/** 支付宝 RSA2 支付 */
	public static final String URL_ALIPAY_PAY = WEBROOT_SDK
			+ "sdk/alipay_rsa2/alipay.php";
	/** 盛付通 */
	public static final String URL_SFT_PAY = WEBROOT_SDK
			+ "sdk/shengpay/shengpay.php";
	/** 易联支付 */
	public static final String URL_USR_ECOPAY = WEBROOT_SDK
			+ "sdk/payeco/payeco.php";
	/**
	 * Unlike URL_USR_ECOPAY, this path has no sdk/ prefix, so the result is the root followed
	 * directly by payeco/Return_url.php.
	 */
	public static final String URL_PAY_NOTIFY = WEBROOT_SDK
			+ "payeco/Return_url.php";

	/** 无卡支付（3.0) */
	public static final String URL_USR_MOBILECARDPAY = WEBROOT_SDK
			+ "cypay/nobankcard/nobankcard.php";

	/** 支付成功以后的订单查询列表 */
	public static final String URL_ORDER_SEARCH = WEBROOT_SDK
			+ "sdk/payRecords_page.php";

	/** 游戏专区-游戏详情 */
	public static final String URL_GAMEDTAIL_MSG = WEBROOT_SDK
			+ "sdk/getGameDetail.php";
	/** 游戏专区-领取礼包-获取激活信息 */
	public static final String URL_GET_GAMEGIFT = WEBROOT_SDK
			+ "sdk/getGiftCode.php";
	/** 游戏专区-礼包内容 */
	public static final String URL_GAMEGIFT_ITEM = WEBROOT_SDK
			+ "sdk/getGiftList.php";

	/** 浮点礼包列表 */
	public static final String URL_Float_Gift = WEBROOT_SDK
			+ "cysdkfloat/gift.php";
	/** 浮点客服电话 */
	public static final String URL_Float_Kefu = WEBROOT_SDK
			+ "cysdkfloat/kefu.php";
	/**
	 * 论坛地址/
	 * */
	public static final String URL_Float_BBS = WEBROOT_SDK + "forum.php";
	/**
	 * Ime找回密码url
	 * */
	public static final String URL_Forgetpwd = WEBROOT_SDK
			+ "account/findPass";

	/** 支付中心 */
	public static final String PAY_CENTER_URL = WRB_URL + "pay/index";
	/** 用户中心 */
	public static final String USER_CENTER_URL = WRB_URL + "user/index";
	/** 登录中心 */
	public static final String LOGIN_CENTER_URL = WRB_URL + "login";

	/** 存储用户设置的头像 */
	public static final String ICON_URL = "icon_url";
	/** 存储用的游戏的头像 */
	public static final String LOGO_URL = "logo_url";

	/**
	 * These three hold key names, not the stored values; ISFIRST_INSTALL's string adds a _config
	 * suffix that its field name lacks, so a search for the key text must use the value.
	 */
	public static final String ISFIRST_INSTALL = "isfirst_install_config";
	public static final String LOGIN_USER_USERNAME = "login_user_username";
	public static final String LOGIN_USER_PWD = "login_user_pwd";

	/** 进程数据刷新时间 */
	public static int uploadActiveTime = 5 * 1000;

	/**
	 * A non-static inner class may still declare these static fields because each is a
	 * compile-time constant, so Constants.Resouce.LAYOUT needs no instance; the strings are
	 * Android's resource type names.
	 */
	public final class Resouce {
		public static final String LAYOUT = "layout";
		public static final String ID = "id";
		public static final String DRAWABLE = "drawable";
		public static final String STRING = "string";
	}

	/** 夜神模拟器 packageName */
	public static String NOX_PACKAGE_NAME = "com.bignox.launcher";
	/** 夜神launcher名称浮点 */
	public static String NOX_LAUNCHER = "com.vphone.launcher";

	/**
	 * WECHAT_PLUG_ACTIVITY repeats this package name as a literal rather than joining it, so
	 * reassigning one of these non-final fields leaves the other unchanged.
	 */
	public static String WECHAT_PLUG_PACKAGE_NAME = "com.maiyou.wechat";
	/** 微信插件 Activity */
	public static String WECHAT_PLUG_ACTIVITY = "com.maiyou.wechat.MainActivity";

}
