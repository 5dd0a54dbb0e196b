/*
 * Holds three independent flags for a disk info load, all false by default.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

data class HDInfoGetState(
    val loading:Boolean = false,
    val loadFail:Boolean = false,
    val loadSuccess:Boolean = false
)
