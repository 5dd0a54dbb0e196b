package com.jaltatia.ipc.bean

/** A doorbell's ring volume, ring type and the times it rings. */
data class DoorbellSettingBean(
    val ringVolume: Int = 0,
    val ringType: Int = 0,
    val ringSchedule: ArrayList<DoorbellRingScheduleBean> = ArrayList()
)
