package com.jaltatia.ipc.ui.cloudstorage.order;

/**
 * Holds the result of the last WeChat payment until the pay page reads it on its return: 3 while
 * the result is still to be asked of the server (the result page then polls the order), or the
 * result the WeChat pay-result entry set.
 */
public class PayResultHelper {

    private static int resultType = 3;

    public static void setResultType(int type) {
        resultType = type;
    }

    public static int getResultType() {
        return resultType;
    }
}
