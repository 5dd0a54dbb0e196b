package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.VideoListItem

/**
 * Video requests of the discover server. Each callback runs on the main thread and gets null when
 * the request failed.
 */
object VideoRepository {

    class VideoListResult(val videos: MutableList<VideoListItem> = mutableListOf())

    /** The page of videos after lastId; a null lastId asks for the first page. */
    fun getVideoList(lastId: Int?, callback: (VideoListResult?) -> Unit) =
        DiscoverHttp.get("video/list", mapOf("lastId" to lastId)) { callback(DiscoverHttp.dataOf(it)) }

    fun getRecommendVideoList(callback: (List<VideoListItem>?) -> Unit) =
        DiscoverHttp.get("video/recommend", emptyMap()) { callback(DiscoverHttp.dataOf(it)) }
}
