package com.dradevel.sdk.milusdk.net;

/**
 * Marker for the View side of a contract; each contract declares its own methods.
 */
public interface BaseView {
}
