/*
 * Callbacks a status query uses to show loading, success or failure on screen.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

public interface QueryStatusView {
    /**
     * 查询开始获取加载框
     */
    void onLoadingStart();

    /**
     * 查询结束隐藏加载框
     */
    void onLoadingEnd();

    /**
     * 查询成功
     */
    void onQuerySuccess();

    /**
     * 查询失败 {@code errorCode}为错误码
     */
    void onQueryError(int errorCode);
}
