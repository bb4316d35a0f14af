/*
 * Holds the rebate guide entries, each with a title and content. Paging uses a nested Paginated
 * object with a single more flag rather than the shared Pagination used by the other list beans.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * 返利指南
 * data of getGuide.
 */
public class GuideInfo extends BaseBean {
    private List<GuideListBean> guide_list;
    /**
     * Its own Paginated type rather than net.Pagination, so code written for the other list beans
     * does not apply here.
     */
    private Paginated paginated;

    public List<GuideListBean> getGuide_list() {
        return guide_list;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    /**
     * 指南列表项
     */
    public static class GuideListBean extends BaseBean {
        private String guide_title;
        private String guide_content;

        public String getGuide_title() {
            return guide_title;
        }

        public String getGuide_content() {
            return guide_content;
        }
    }

    /**
     * more is 1 while another page exists.
     */
    public static class Paginated extends BaseBean {
        /**
         * An int, so a missing field reads 0.
         */
        private int more;

        public int getMore() {
            return more;
        }
    }
}
