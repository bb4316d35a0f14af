package com.dradevel.sdk.milusdk.interfaces;

/**
 * Hands over a value as text; DataRequestUtil.getGeneralS passes is_change_speedv2.
 */
public interface FileCallBack {
    /**
     * Here file is not a path; it carries the flag's value as text.
     */
    void getCallBack(String file);
}
