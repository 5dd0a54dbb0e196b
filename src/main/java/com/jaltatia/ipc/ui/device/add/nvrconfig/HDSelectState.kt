/*
 * Lists four selection states: none, none because all offline, all, partial.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

enum class HDSelectState {
    SELECTED_NONE,
    SELECTED_NONE_BECAUSE_ALL_OFFLINE,
    SELECTED_ALL,
    SELECTED_PARTIAL
}
