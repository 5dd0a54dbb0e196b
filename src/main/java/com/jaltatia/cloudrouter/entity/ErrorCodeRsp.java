/*
 * A reply with a top-level error code and a second code nested in data.
 */
package com.jaltatia.cloudrouter.entity;

public class ErrorCodeRsp {
    public int error_code;
    public Data data;

    public static class Data {
        public int code;
    }
}
