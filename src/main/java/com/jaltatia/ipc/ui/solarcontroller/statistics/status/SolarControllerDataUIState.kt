package com.jaltatia.ipc.ui.solarcontroller.statistics.status

/**
 * State of the statistics request: loading while a request runs, state true once the data of the
 * current period has arrived. Every emission replaces the previous state whole.
 */
data class SolarControllerDataUIState(
    val loading: Boolean = false,
    val state: Boolean = false
)
