package com.jaltatia.ipc.bean

/** A channel's recording check: whether it has a plan and whether recording is on (1) or not (0). */
data class RecordPlanStatus(val name: String, val recordPlanStatus: Int, val recordStatus: Int)
