package com.dradevel.sdk.milusdk.bean;

/**
 * 行为上报结果
 * The whole answer of reportBehavior (no envelope).
 */
public class ReportBean extends BaseBean {
    /** "0" on the normal path */
    private String status;
    /** "1" forces the user offline. */
    private String isOfflineNow;
    /** 1 shows a closable reminder. */
    private int isRemindOffline;
    private String offlineTips;

    public String getStatus() {
        return status;
    }

    /**
     * A string here, unlike MemberInfo's int field of the same name; compare it with "1".
     */
    public String getIsOfflineNow() {
        return isOfflineNow;
    }

    public int getIsRemindOffline() {
        return isRemindOffline;
    }

    public String getOfflineTips() {
        return offlineTips;
    }
}
