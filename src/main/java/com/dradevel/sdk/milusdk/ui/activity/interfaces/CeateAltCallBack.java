/*
 * No-argument callback; the caller learns of success only by being called.
 */
package com.dradevel.sdk.milusdk.ui.activity.interfaces;

/**
 * createAlt succeeded.
 */
public interface CeateAltCallBack {
    void getCallBack();
}
