package com.jaltatia.slpservicejni.RouterEntity;

/** Stand-in for the native router library's string result: a value and an error code. */
public class StringValueWrapperEntity {
    private final String stringValue;
    private final int errorCode;

    public StringValueWrapperEntity(String stringValue, int errorCode) {
        this.stringValue = stringValue;
        this.errorCode = errorCode;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
