/*
 * Holds a page of rebate rows. One ListBean shape covers both list types, each of which fills its
 * own group of fields while the other group stays unset, so a reader must know which type it asked
 * for.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 返利列表
 * data of getRebateList; type "rebate" fills game_name, game_icon, can_rebate_amount and
 * last_recharge_time, type "myrebate" the applied-rebate fields.
 */
public class RebatedInfo extends BaseBean {
    private List<ListBean> list;
    private Pagination pagination;

    public List<ListBean> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 返利列表项
     */
    public static class ListBean extends BaseBean {
        private String game_name;
        private String game_icon;
        /**
         * An amount as a string, as received.
         */
        private String can_rebate_amount;
        /** Unix seconds */
        private String last_recharge_time;
        /**
         * This field and the three below it are the myrebate group; they are unset in rebate rows.
         */
        private String recharge_amount;
        /** "0" 审核中, "1" 发放中, "2" 已完成, "-1" 驳回 */
        private String status;
        /** Unix seconds */
        private String add_time;
        /**
         * Sent with the row's status.
         */
        private String handle_remark;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public String getCan_rebate_amount() {
            return can_rebate_amount;
        }

        public String getLast_recharge_time() {
            return last_recharge_time;
        }

        public String getRecharge_amount() {
            return recharge_amount;
        }

        public String getStatus() {
            return status;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getHandle_remark() {
            return handle_remark;
        }
    }
}
