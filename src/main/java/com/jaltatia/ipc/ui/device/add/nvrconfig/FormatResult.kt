/*
 * Enumerates the two outcomes, failure or success, that a result can take.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig

enum class FormatResult {
    ResultFail,
    ResultSuccess
}
