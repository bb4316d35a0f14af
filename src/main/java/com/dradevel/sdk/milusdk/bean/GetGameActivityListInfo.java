/*
 * Holds one page of game activity entries together with Pagination. Each entry carries an id, a
 * type code, a title and a time, all as strings.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 游戏活动列表
 * data of getActivitys.
 */
public class GetGameActivityListInfo extends BaseBean {
    private List<getGameActivityList> list;
    private Pagination pagination;

    public List<getGameActivityList> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 活动列表项; type "2" 攻略, "4" 活动.
     */
    public static class getGameActivityList extends BaseBean {
        private String id;
        /**
         * The codes are strings, so compare them with equals, not numerically.
         */
        private String type;
        /**
         * Shown as sent; time is listed separately.
         */
        private String title;
        /** Unix seconds */
        private String time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
