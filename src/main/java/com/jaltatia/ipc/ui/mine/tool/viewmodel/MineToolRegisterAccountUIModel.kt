/*
 * Carries the result of sending the verify code and any message from a failed code check.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

data class MineToolRegisterAccountUIModel(
    val sendSuccess: Boolean = false,
    val sendFail: Boolean = false,
    val checkFailMsg: String? = null
)
