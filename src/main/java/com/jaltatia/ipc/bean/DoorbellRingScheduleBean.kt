package com.jaltatia.ipc.bean

/** A span of the day in which the doorbell rings. */
data class DoorbellRingScheduleBean(val startHour: Int, val startMin: Int, val endHour: Int, val endMin: Int)
