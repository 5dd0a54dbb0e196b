package com.jaltatia.ipc.common;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud server's reply envelope: an error code (0 = ok), an optional message and the result payload.
 */
public class BaseHttpResponse<T> {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("msg")
    private String message;

    @SerializedName("result")
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
