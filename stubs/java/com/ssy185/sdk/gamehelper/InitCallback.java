// Stand-in for InitCallback of the native speed-hack library com.ssy185.sdk.gamehelper, which is not
// served.
package com.ssy185.sdk.gamehelper;

public interface InitCallback {

    void onSuccess();

    void onFailed();

}
