/*
 * Holds a page of vouchers and their Pagination. Each voucher carries its amount, the minimum
 * spend, the use type, a validity window, the game it applies to and a received flag, all as
 * strings, so every check compares text.
 */
package com.dradevel.sdk.milusdk.bean;

import com.dradevel.sdk.milusdk.net.Pagination;

import java.util.List;

/**
 * 代金券
 * data of getVoucherList.
 */
public class VouchersInfo extends BaseBean {
    private List<ListBean> list;
    private Pagination pagination;

    public List<ListBean> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 代金券列表项
     */
    public static class ListBean extends BaseBean {
        private String id;
        private String name;
        /**
         * The face value as a string; meet_amount is the threshold.
         */
        private String amount;
        /** 满多少可用; "0" means any amount. */
        private String meet_amount;
        /** "direct" limits the voucher to the amount itself. */
        private String use_type;
        /** Unix seconds; "0" means no limit. */
        private String start_time;
        /**
         * The end of the validity window that starts at start_time.
         */
        private String end_time;
        /** Empty for a voucher valid in every game. */
        private String game_id;
        /**
         * Names the game that game_id refers to.
         */
        private String game_name;
        /**
         * Sent with the game scope; shown as sent.
         */
        private String game_type;
        /** "0" not yet received */
        private String is_received;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getMeet_amount() {
            return meet_amount;
        }

        public String getUse_type() {
            return use_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getIs_received() {
            return is_received;
        }
    }
}
