package com.jaltatia.ipc.bean

/** An NVR's recording check: whether it records over old videos, and its channels' recording. */
data class ChnRecordPlanStatus(val overWrite: Boolean, val recordPlanStatusList: List<RecordPlanStatus>)
