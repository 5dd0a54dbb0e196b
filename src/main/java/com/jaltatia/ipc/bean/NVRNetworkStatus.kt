package com.jaltatia.ipc.bean

/** An NVR's network check: gateway, internet, cloud service and DNS reachable. */
data class NVRNetworkStatus(val gateWayStatus: Boolean, val internetStatus: Boolean, val cloudServiceStatus: Boolean, val dnsStatus: Boolean)
