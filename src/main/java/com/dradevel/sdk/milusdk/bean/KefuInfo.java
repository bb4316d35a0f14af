/*
 * Holds the support answer: a block of contact details, a complaint phone number and FAQ
 * categories. Each category holds its question-and-answer pairs, so the FAQ is a two-level list.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * 客服信息
 * data of getKefu.
 */
public class KefuInfo extends BaseBean {
    /**
     * The contact block. Its absent values come as "" for some fields and null for others, so a
     * check has to fit the field.
     */
    private KefuInfoBean kefu_info;
    /** 投诉电话 */
    private String complaint_tel;
    /**
     * Categories in the order received; each holds its own items list.
     */
    private List<FaqBean> faq;

    public KefuInfoBean getKefu_info() {
        return kefu_info;
    }

    public String getComplaint_tel() {
        return complaint_tel;
    }

    public List<FaqBean> getFaq() {
        return faq;
    }

    /**
     * 客服联系方式; tel and email are "" when absent, facebook_link and line_name null.
     */
    public static class KefuInfoBean extends BaseBean {
        /**
         * Free text, shown as sent.
         */
        private String online_time;
        private String qq;
        private String wechat_public_number_title;
        private String tel;
        private String email;
        private String facebook_link;
        private String facebook_name;
        private String line_name;
        /**
         * qq_group and qq_group_key come as a pair.
         */
        private String qq_group;
        private String qq_group_key;

        public String getOnline_time() {
            return online_time;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat_public_number_title() {
            return wechat_public_number_title;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getFacebook_link() {
            return facebook_link;
        }

        public String getFacebook_name() {
            return facebook_name;
        }

        public String getLine_name() {
            return line_name;
        }

        public String getQq_group() {
            return qq_group;
        }

        public String getQq_group_key() {
            return qq_group_key;
        }
    }

    /**
     * 常见问题分类; passed to IssueslistActivity as a Serializable extra.
     */
    public static class FaqBean extends BaseBean {
        /**
         * The category label; items holds its questions.
         */
        private String text;
        /**
         * Because FaqBean is sent as a Serializable extra, this list and its ItemsBean entries are
         * serialized along with it.
         */
        private List<ItemsBean> items;

        public String getText() {
            return text;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * 问题与解答
         */
        public static class ItemsBean extends BaseBean {
            /**
             * The question, paired with a below as its answer.
             */
            private String q;
            private String a;

            public String getQ() {
                return q;
            }

            public String getA() {
                return a;
            }
        }
    }
}
