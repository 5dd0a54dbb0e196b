package com.jaltatia.ipc.bean

/** A solar controller's state: battery, panel and output readings; -40 is no reading of a battery temperature. */
data class SolarControllerStatusModel(
    val batteryPercentage: Float,
    val panelCurrent: Float,
    val panelVoltage: Float,
    val payloadOutPutCurrent: Float,
    val environmentTemperature: Float,
    val battery1Temperature: Int,
    val battery2Temperature: Int,
    val battery3Temperature: Int
)
