/*
 * Holds the full detail of one trade offer: its text and price, the listing time, data about the
 * alternate account being sold, the OS, the screenshots and the shared game object. Times and
 * amounts stay strings.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * 交易详情
 * data of getTrade.
 */
public class TradeDetailInfo extends BaseBean {
    private String id;
    private String title;
    private String content;
    private String price;
    /** 上架时间, Unix seconds */
    private String addedTime;
    /**
     * The fields up to altRechargeAmount describe the alternate account on offer.
     */
    private String altAlias;
    private String serverName;
    /** "ios", "android" or "" */
    private String os;
    /** 小号创建时间, Unix seconds */
    private String altCreateTime;
    private String altRechargeAmount;
    /**
     * Passed to GridViewAdapter, which shows each entry's thumb; a null list gives an empty grid.
     */
    private List<imgslist> imgs;
    private GameBean game;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getAltAlias() {
        return altAlias;
    }

    public String getServerName() {
        return serverName;
    }

    public String getOs() {
        return os;
    }

    public String getAltCreateTime() {
        return altCreateTime;
    }

    public String getAltRechargeAmount() {
        return altRechargeAmount;
    }

    public List<imgslist> getImgs() {
        return imgs;
    }

    public GameBean getGame() {
        return game;
    }

    /**
     * 截图
     */
    public static class imgslist extends BaseBean {
        private String thumb;
        /**
         * Sent alongside thumb; GridViewAdapter reads only thumb.
         */
        private String source;

        public String getThumb() {
            return thumb;
        }

        public String getSource() {
            return source;
        }
    }
}
