package com.jaltatia.ipc.bean

/** The values a device offers for its video stream settings. */
data class DeviceVideoCapabilityBean(
    val supportSmartCodec: Boolean,
    val encodeTypeArray: IntArray,
    val bitrateArray: LongArray,
    val frameRateArray: IntArray,
    val resolutionStrList: List<String>
)
