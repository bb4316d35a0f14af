package com.dradevel.sdk.milusdk.net;

import java.io.Serializable;

/**
 * Envelope of every API answer except reportBehavior: {"code":0,"msg":"...","data":...}.
 * code 0 means success; on any other code msg is the text shown to the user.
 */
public class BaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    /**
     * This is null when the answer has no data field, even when code is 0.
     */
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
