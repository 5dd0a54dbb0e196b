/*
 * Flags telling the unbind screen which parts to redraw.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

data class MineToolUnbindDeviceUIModel(
    val updateTitleRightTv: Boolean = false,
    val updateListData: Boolean = false,
    val onModifyListSuccess: Boolean = false
)
