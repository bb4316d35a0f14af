/*
 * Takes two shapes. getGifts fills list and pagination, while getGift puts a single gift into the
 * top-level fields, so a caller reads only the group its endpoint fills. Each list item repeats
 * the single-gift fields and adds an id and a received flag.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 礼包
 * data of getGifts (list, pagination) and of getGift (one gift in the top-level fields).
 */
public class GiftBagListInfo extends BaseBean {
    /**
     * Unset in a getGift answer.
     */
    private List<giftbaglist> list;
    private Pagination pagination;
    /**
     * From here down, these are the single-gift fields of getGift; they are unset in a getGifts
     * answer.
     */
    private GameBean game;
    private String name;
    /** Unix seconds */
    private String startTime;
    /** Unix seconds */
    private String endTime;
    private String content;
    /** 使用说明 */
    private String instructions;
    /**
     * The key of the single gift.
     */
    private String giftKey;

    public List<giftbaglist> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public GameBean getGame() {
        return game;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getGiftKey() {
        return giftKey;
    }

    /**
     * 礼包列表项
     */
    public static class giftbaglist extends BaseBean {
        /**
         * The id that identifies this gift among the list entries.
         */
        private String id;
        private String name;
        /** Unix seconds; empty when the gift has no date. */
        private String startTime;
        /**
         * The end of the gift's period, sent with startTime.
         */
        private String endTime;
        private String content;
        /**
         * The key of this list entry's gift.
         */
        private String giftKey;
        /**
         * A primitive boolean, so a missing field reads false.
         */
        private boolean isReceived;
        private GameBean game;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getContent() {
            return content;
        }

        public String getGiftKey() {
            return giftKey;
        }

        public boolean isReceived() {
            return isReceived;
        }

        public GameBean getGame() {
            return game;
        }
    }
}
