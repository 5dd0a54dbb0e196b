package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.VideoComment

/**
 * Comments and thumb-up statistics of the discover server. type is TYPE_VIDEO or TYPE_INFO.
 * Each callback runs on the main thread.
 */
object CommentRepository {

    class CommentListResult(val comments: List<VideoComment>? = null)

    /** action is THUMBUP_OPRATION_OK or THUMBUP_OPRATION_CANCEL; the callback tells success. */
    fun updateStatisticsData(action: String, type: String, id: Int, callback: (Boolean) -> Unit) =
        DiscoverHttp.post("statistics", mapOf("action" to action, "type" to type, "id" to id)) {
            callback(it != null && it.code == 0)
        }

    /**
     * The callback gets success and, on failure, the server's message (a key of commentCodeMap),
     * null when no reply came.
     */
    fun postComment(type: String, userId: String, targetId: Int, content: String, callback: (Boolean, String?) -> Unit) =
        DiscoverHttp.post("comment", mapOf("type" to type, "userId" to userId, "targetId" to targetId, "content" to content)) {
            callback(it != null && it.code == 0, if (it == null || it.code == 0) null else it.message)
        }

    /** The comments of one video or article after lastId (null: from the newest). */
    fun getCommentList(targetId: Int?, lastId: Int?, type: String, callback: (CommentListResult?) -> Unit) =
        DiscoverHttp.get("comment/list", mapOf("targetId" to targetId, "lastId" to lastId, "type" to type)) {
            callback(DiscoverHttp.dataOf(it))
        }
}
