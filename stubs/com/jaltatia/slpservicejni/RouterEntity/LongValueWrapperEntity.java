package com.jaltatia.slpservicejni.RouterEntity;

/** Stand-in for the native router library's long result: a value and an error code. */
public class LongValueWrapperEntity {
    private final long longValue;
    private final int errorCode;

    public LongValueWrapperEntity(long longValue, int errorCode) {
        this.longValue = longValue;
        this.errorCode = errorCode;
    }

    public long getLongValue() {
        return longValue;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
