/*
 * Mutable holder pairing a label string with its enabled flag.
 */
package com.jaltatia.ipc.ui.deviceSetting

data class LabelItemInfo(
    var enabled: Boolean = false,
    var labelStr: String = ""
)
