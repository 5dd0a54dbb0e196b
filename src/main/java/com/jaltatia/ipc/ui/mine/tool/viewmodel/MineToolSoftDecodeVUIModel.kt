/*
 * Carries a one-shot signal that the decode mode was switched.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel

data class MineToolSoftDecodeVUIModel(val switchDecodeMode : Boolean = false)
