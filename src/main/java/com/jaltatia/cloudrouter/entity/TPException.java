package com.jaltatia.cloudrouter.entity;

/** An error of a router or cloud request, with its error code. */
public class TPException extends Exception {
    private final int errorCode;

    public TPException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public TPException(String module, String name, int errorCode, String message) {
        super(module + " " + name + ": " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
