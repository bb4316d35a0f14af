// Stand-in for WinHideCallback of the native speed-hack library com.ssy185.sdk.gamehelper, which is
// not served. The project only stores it (AccelerateHelper.hideCallback) and calls no member.
package com.ssy185.sdk.gamehelper;

public interface WinHideCallback {

}
