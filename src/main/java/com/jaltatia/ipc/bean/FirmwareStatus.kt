package com.jaltatia.ipc.bean

/** An NVR's firmware check: whether the NVR and each channel's camera have newer firmware. */
data class FirmwareStatus(val firmwareStatus: Boolean, val chnFirmwareStatusList: List<ChnFirmwareStatus>)
