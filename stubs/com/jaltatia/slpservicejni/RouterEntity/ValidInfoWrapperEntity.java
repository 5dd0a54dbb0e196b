package com.jaltatia.slpservicejni.RouterEntity;

import java.util.ArrayList;

/** Stand-in for the native router library's slot table: one flag per slot (above 0 = used). */
public class ValidInfoWrapperEntity {
    private final ArrayList<Integer> validInfoList;
    private final int errorCode;

    public ValidInfoWrapperEntity(ArrayList<Integer> validInfoList, int errorCode) {
        this.validInfoList = validInfoList;
        this.errorCode = errorCode;
    }

    public ArrayList<Integer> getValidInfoList() {
        return validInfoList;
    }

    public int getMaxNum() {
        return validInfoList.size();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
