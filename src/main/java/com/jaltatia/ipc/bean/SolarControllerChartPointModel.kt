package com.jaltatia.ipc.bean

/** A point of a solar controller's chart: time in ms and its value. */
data class SolarControllerChartPointModel(val time: Long, val value: Double)
