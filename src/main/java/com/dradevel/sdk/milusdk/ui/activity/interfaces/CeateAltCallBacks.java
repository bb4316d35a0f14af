package com.dradevel.sdk.milusdk.ui.activity.interfaces;

/**
 * renameAlt, setPassword, setPhone or unsetPhone succeeded.
 */
public interface CeateAltCallBacks {
    /**
     * Shared by four requests, and no data tells which one succeeded.
     */
    void getCallBack();
}
