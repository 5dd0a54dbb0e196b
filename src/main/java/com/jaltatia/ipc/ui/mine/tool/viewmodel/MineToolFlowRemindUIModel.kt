/*
 * UI state posted through LiveData, with a single flag that defaults to false.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

data class MineToolFlowRemindUIModel(val updateSwitch: Boolean = false)
