package com.jaltatia.tpdiscover.entity

/**
 * One comment under a video or an article; createTime is in milliseconds.
 */
class VideoComment(
    var id: Int = 0,
    var userName: String = "",
    var content: String = "",
    var createTime: Long = 0,
)
