/*
 * Holds shared constants: path fragments for image and file caching, a page size of 20 for list
 * requests, and the SharedPreferences keys under which the SDK stores its login, member, account
 * and configuration data.
 */
package com.dradevel.sdk.milusdk.net;

/**
 * 描述  SP的Key和图片的缓存地址。
 */
public class AppConstant {
    /**
     * 图片缓存地址
     */
    public static final String DEFAULT_INTERNAL_PATH = "/data/data/com.dradevel.sdk.milusdk/";
    public static final String DEFAULT_EXTERNAL_PATH = "file:///sdcard/";
    public static final String MAIN_PATH = "985GAME/";
    public static final String IMAGE_PATH = "image/";
    public static final String INSTALL_PATH = "app/";
    public static final String HOME_PATH = "zip/";
    /**
     * 每页请求的行数
     */
    public static final int PAGE_SIZE = 20;


    public static final String SP_KEY_LOGIN_INFO = "sp_key_login_info";//登录信息
    /**
     * Key for the stored member information, kept alongside the login info key above.
     */
    public static final String SP_KEY_MEMBER_INFO = "sp_key_member_info";
    public static final String SP_KEY_IS_YUN = "sp_key_is_yun";
    public static final String SP_KEY_REGISTER_SERVER= "sp_key_register_server";//注册服务器
    public static final String SP_KEY_STRING_ALTUSERNAME= "sp_key_string_altusername";//小号名称
    public static final String SP_KEY_STRING_USERNAME= "sp_key_string_username";//用户名
    public static final String SP_KEY_STRING_ALIAS= "sp_key_string_alias";//推送别名
    public static final String SP_KEY_KAIGUAN= "sp_key_kaiguan";//开关
    public static final String SP_KEY_GETGENERAL= "sp_key_getgeneral";//基本信息
    public static final String SP_KEY_GETAGENT_INFO= "sp_key_getagent_info";//渠道基本信息
}
