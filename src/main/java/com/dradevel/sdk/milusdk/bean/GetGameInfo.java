/*
 * Serves several endpoints, each of which fills only its own group of fields. An answer leaves the
 * other fields unset, so a getter for another endpoint's field gives null or 0. The nested types
 * carry the server-start list, the banner of the alternate-account page and the real-name notice.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * 游戏信息
 * data of getGameInfo (rebate, transfer), getOpenServices (list), getTopActivity (title, content)
 * and getGeneral (the rest; saved under sp_key_getgeneral).
 */
public class GetGameInfo extends BaseBean {
    /** 返利说明 */
    private String rebate;
    /** 转游说明 */
    private String transfer;
    /** 开服列表 */
    private List<KaifuList> list;
    /**
     * Filled by getTopActivity together with content; RealNameNotice has a title and content of
     * its own.
     */
    private String title;
    private String content;
    /**
     * Part of the getGeneral group, like the fields below it.
     */
    private String icon;
    /** 1 starts the speed-up. */
    private int is_change_speedv2;
    /**
     * Name and logo of the box app described by appBundle and appUrl.
     */
    private String appName;
    private String logo;
    /** Package name of the box app. */
    private String appBundle;
    /** Download URL of the box app. */
    private String appUrl;
    /** 服务条款 */
    private String contractUrl;
    /** 小号公告 */
    private String altNotice;
    /**
     * Only present in the getGeneral answer.
     */
    private XhBanner xhBanner;
    private RealNameNotice realNameNotice;

    public String getRebate() {
        return rebate;
    }

    public String getTransfer() {
        return transfer;
    }

    public List<KaifuList> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_change_speedv2() {
        return is_change_speedv2;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogo() {
        return logo;
    }

    public String getAppBundle() {
        return appBundle;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public String getAltNotice() {
        return altNotice;
    }

    public XhBanner getXhBanner() {
        return xhBanner;
    }

    public RealNameNotice getRealNameNotice() {
        return realNameNotice;
    }

    /**
     * 开服信息
     */
    public static class KaifuList extends BaseBean {
        /**
         * The name of the opened server, with startTime as its opening moment.
         */
        private String name;
        /** Unix seconds */
        private String startTime;

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }
    }

    /**
     * 小号页横幅; type is "inner", "out" or "box".
     */
    public static class XhBanner extends BaseBean {
        private String imageUrl;
        /**
         * An int flag; a missing field reads 0.
         */
        private int isJump;
        private String type;
        /**
         * The target used together with type.
         */
        private String jumpUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsJump() {
            return isJump;
        }

        public String getType() {
            return type;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * 实名提示
     */
    public static class RealNameNotice extends BaseBean {
        /**
         * Separate from the top-level title and content, which belong to getTopActivity.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
