package com.jaltatia.ipc.bean

/** A row of the NVR check with an action button for the channel chnID. */
data class ItemWithDescAndBtn(
    val name: String,
    val desc: String,
    val contentBtnType: ContentBtnType,
    var status: BtnActionStatus,
    val chnID: Int
)
