package com.jaltatia.slpservicejni.RouterEntity;

/** Stand-in for the native router library's int result: a value and an error code. */
public class IntValueWrapperEntity {
    private final int intValue;
    private final int errorCode;

    public IntValueWrapperEntity(int intValue, int errorCode) {
        this.intValue = intValue;
        this.errorCode = errorCode;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
