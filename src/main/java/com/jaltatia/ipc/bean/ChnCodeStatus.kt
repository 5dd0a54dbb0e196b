package com.jaltatia.ipc.bean

/** A channel's codec check: H.265 and smart codec on (1) or not (0). */
data class ChnCodeStatus(val name: String, val iH265Status: Int, val iSmartCodecStatus: Int)
