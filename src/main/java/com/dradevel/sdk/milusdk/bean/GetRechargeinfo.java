/*
 * Holds one page of recharge records and their Pagination. Each record keeps its pay type, time,
 * the recharged and paid amounts, and the role and server names, all as strings, as the server
 * sent them.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 充值记录
 * data of getRecharges.
 */
public class GetRechargeinfo extends BaseBean {
    private List<Paylist> list;
    private Pagination pagination;

    public List<Paylist> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 充值记录项
     */
    public static class Paylist extends BaseBean {
        private String payType;
        /** Unix seconds */
        private String rechargeTime;
        /**
         * The recharged amount, kept apart from payAmount; the two strings can differ.
         */
        private String rechargeAmount;
        /**
         * The amount actually paid.
         */
        private String payAmount;
        /**
         * The in-game role and server the recharge went to.
         */
        private String rolename;
        private String servername;

        public String getPayType() {
            return payType;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getRolename() {
            return rolename;
        }

        public String getServername() {
            return servername;
        }
    }
}
