/*
 * Holds a list of sub-account entries, each with an alt username and an alias; both classes are
 * read only through getters and have no setters.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * 小号列表
 * data of getAlts.
 */
public class getXhList extends BaseBean {
    private List<xhlist> list;

    /**
     * Null until filled, since the field has no initial value.
     */
    public List<xhlist> getList() {
        return list;
    }

    /**
     * 小号
     */
    public static class xhlist extends BaseBean {
        private String altUsername;
        /** 小号昵称 */
        private String alias;

        public String getAltUsername() {
            return altUsername;
        }

        public String getAlias() {
            return alias;
        }
    }
}
