package com.jaltatia.ipc.bean

/** The span of the day a solar controller supplies power, and whether that custom span is on. */
data class SupplyTimePlanBean(val startHour: Int, val startMin: Int, val endHour: Int, val endMin: Int, val enabled: Boolean)
