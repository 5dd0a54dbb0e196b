/*
 * Holds the request, success and failure flags for a password reset.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

data class MineToolResetPwdUIModel(
    val resetRequested: Boolean = false,
    val resetSuccess: Boolean = false,
    val resetFail: Boolean = false
)
