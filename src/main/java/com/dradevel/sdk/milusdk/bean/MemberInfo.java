/*
 * One bean shared by the member endpoints. Each answer fills only its part: account and balance
 * details, VIP grade, real-name status, flags for offline reminders and the heartbeat, and title,
 * content and gift key for the activity and gift answers. Primitive fields read 0 or false when an
 * answer omits them.
 */
package com.dradevel.sdk.milusdk.bean;

/**
 * 用户信息
 * data of getMemberInfo, enter, getRandUsername, certification, getActivity and receiveGift; each
 * endpoint fills only the fields it concerns. The getMemberInfo answer is saved under
 * sp_key_member_info.
 */
public class MemberInfo extends BaseBean {
    private String username;
    /** 平台币 */
    private String ptb;
    /** 积分 */
    private String balance;
    /**
     * An int, so a missing grade reads 0.
     */
    private int vipGrade;
    private String mobile;
    /** 头像 */
    private String icon;
    /**
     * A primitive, so a missing field reads false.
     */
    private boolean isTest;
    private RealNameAuthentication realNameAuthentication;
    /**
     * The int flags of this group read 0 when the field is missing.
     */
    private int isOfflineNow;
    private String offlineTips;
    private int isRemindOffline;
    private int isStartHb;
    /** Heartbeat period in seconds. */
    private int uploadActiveTime;
    /** Unix seconds; boxed so a missing value stays null. */
    private Long loginTime;
    /**
     * Kept as received; nothing in this class checks it.
     */
    private String sign;
    /** certification result */
    private boolean isAuthenticated;
    /**
     * Filled only by the endpoints that send them; otherwise unset.
     */
    private String title;
    private String content;
    private String giftKey;

    public String getUsername() {
        return username;
    }

    public String getPtb() {
        return ptb;
    }

    public String getBalance() {
        return balance;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isTest() {
        return isTest;
    }

    public RealNameAuthentication getRealNameAuthentication() {
        return realNameAuthentication;
    }

    public int getIsOfflineNow() {
        return isOfflineNow;
    }

    public String getOfflineTips() {
        return offlineTips;
    }

    public int getIsRemindOffline() {
        return isRemindOffline;
    }

    public int getIsStartHb() {
        return isStartHb;
    }

    public int getUploadActiveTime() {
        return uploadActiveTime;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGiftKey() {
        return giftKey;
    }

    /**
     * 实名认证信息
     */
    public static class RealNameAuthentication extends BaseBean {
        private boolean isAuthenticated;
        /**
         * A primitive, so a missing field reads false, as with isAuthenticated.
         */
        private boolean isAdult;
        private String name;
        /** ID card number */
        private String id;

        public boolean isAuthenticated() {
            return isAuthenticated;
        }

        public boolean isAdult() {
            return isAdult;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
