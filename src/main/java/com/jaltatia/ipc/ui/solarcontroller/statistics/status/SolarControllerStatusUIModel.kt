/*
 * Carries the refreshing flag posted as the status screen's UI state.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics.status

data class SolarControllerStatusUIModel(
    val setRefreshing: Boolean = false
)
