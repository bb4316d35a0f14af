/*
 * Holds one page of trade listings: the entries plus a Pagination object. Each entry has its id,
 * title, price and listing time as strings, along with the shared game object.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 交易列表
 * data of getTrades.
 */
public class DealLisInfo extends BaseBean {
    private List<DealList> list;
    private Pagination pagination;

    public List<DealList> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 交易列表项
     */
    public static class DealList extends BaseBean {
        private String id;
        private String title;
        /**
         * Text as received; nothing here parses it into a number.
         */
        private String price;
        /** 上架时间, Unix seconds */
        private String time;
        /**
         * The shared GameBean, giving the game name and the thumbnail URL.
         */
        private GameBean game;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public GameBean getGame() {
            return game;
        }
    }
}
