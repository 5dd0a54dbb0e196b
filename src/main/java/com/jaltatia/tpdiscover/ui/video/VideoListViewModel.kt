/*
 * Drives a video list screen by publishing a loading state through the inherited loadState, then
 * asking VideoRepository for videos and either flagging a network error or storing the result in
 * videoList. A first request replaces the list, while a follow-up request sends the last item's id
 * and appends what comes back. Comment lookups are handed straight to CommentRepository together
 * with the caller's handler.
 */
package com.jaltatia.tpdiscover.ui.video

import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.VideoRepository
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState

/**
 *
 * Package: com.jaltatia.tpdiscover.ui.video
 *
 * 视频列表的ViewModel
 *
 */
class VideoListViewModel : BaseViewModel() {
    // 视频列表
    val videoList = MutableLiveData<MutableList<VideoListItem>>()

    /**
     * 请求视频列表
     */
    fun requestNewVideoList(isErrorRefresh: Boolean = false) {
        // A retry reports ERROR_RELOADING and a first load reports LOADING, and either state is
        // set before the request starts.
        if (isErrorRefresh) {
            // 当前为重试刷新操作
            loadState.value = LoadState.ERROR_RELOADING
        } else {
            // 当前为初始刷新状态
            loadState.value = LoadState.LOADING
        }
        // Passing null here, unlike requestNextVideoList, means the result replaces whatever list
        // is currently held.
        VideoRepository.getVideoList(null) {
            loadState.value = when (it) {
                // A null result is treated as a network failure, and videoList keeps its previous
                // contents.
                null -> LoadState.NET_ERROR
                else -> {
                    // 用新的数据替换当前列表
                    videoList.value = it.videos
                    LoadState.SHOW_RESULT
                }
            }
        }
    }
    /**
     * 请求更多视频列表
     */
    fun requestNextVideoList() {
        loadState.value = LoadState.LOADING
        // If the list is unset or empty, the id is null, so this sends the same request as
        // requestNewVideoList.
        VideoRepository.getVideoList(videoList.value?.lastOrNull()?.id) {
            loadState.value = when (it) {
                null -> LoadState.NET_ERROR
                else -> {
                    // 需要在列表末尾添加数据记录
                    videoList.value?.addAll(it.videos) ?: run { videoList.value = it.videos }
                    // addAll changes the list in place without notifying observers, so reassigning
                    // the same list forces a LiveData update.
                    videoList.value = videoList.value
                    LoadState.SHOW_RESULT
                }
            }
        }
    }

    /**
     * 请求视频消息列表
     */
    fun requestVideoNewCommentList(videoId: Int?, handler: (CommentRepository.CommentListResult?)-> Unit){
        // The handler receives either a result or null.
        CommentRepository.getCommentList(videoId, null, "VIDEOS", handler)
    }

}
