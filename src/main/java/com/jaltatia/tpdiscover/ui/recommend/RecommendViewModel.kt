/*
 * Loads three recommendation feeds (popular products, recommended videos and popular information)
 * from their repositories into separate LiveData lists for the UI to observe. requestRecommendList
 * sets the shared loadState to LOADING and then issues all three requests. Each callback rewrites
 * that same loadState on its own, so the final state depends on which callbacks run and in what
 * order. While mIsShowDefault is true, empty replies are shown as results rather than errors.
 */
package com.jaltatia.tpdiscover.ui.recommend

import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdiscover.data.InformationRepository
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.data.VideoRepository
import com.jaltatia.tpdiscover.entity.PopularInformation
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.base.BaseViewModel

class RecommendViewModel : BaseViewModel() {

    val popularProducts = MutableLiveData<List<PopularProduct>>()

    val popularInfos = MutableLiveData<List<PopularInformation>>()

    val popularVideos = MutableLiveData<List<VideoListItem>>()

    /**
     * Stays true until any feed returns a non-empty list, and nothing in this class sets it back,
     * so from then on an empty reply can become NET_ERROR.
     */
    var mIsShowDefault : Boolean = true

    init {
        loadState.value = LoadState.SHOW_RESULT
        mIsShowDefault = true
    }

    fun requestRecommendList() {
        loadState.value = LoadState.LOADING
        // An empty reply gives NET_ERROR only if no earlier callback of this request has already
        // reached SHOW_RESULT. For example, on a later call, empty products arriving while the
        // state is still LOADING give NET_ERROR, and a non-empty video list afterwards restores
        // SHOW_RESULT.
        ProductRepository.getPopularProductItemsList { data ->
            loadState.value = if ((data == null || data.isEmpty()) && mIsShowDefault) {
                LoadState.SHOW_RESULT
            } else if ((data == null || data.isEmpty()) &&  loadState.value != LoadState.SHOW_RESULT) {
                LoadState.NET_ERROR
            } else {
                if (data != null && data.isNotEmpty()) {
                    mIsShowDefault = false
                    popularProducts.value = data
                }
                LoadState.SHOW_RESULT
            }
        }
        // Uses the same state decision as the product callback but stores into popularVideos.
        VideoRepository.getRecommendVideoList { data ->
            loadState.value = if ((data == null || data.isEmpty()) && mIsShowDefault) {
                LoadState.SHOW_RESULT
            } else if ((data == null || data.isEmpty()) &&  loadState.value != LoadState.SHOW_RESULT) {
                LoadState.NET_ERROR
            } else {
                if (data != null && data.isNotEmpty()) {
                    mIsShowDefault = false
                    popularVideos.value = data
                }
                LoadState.SHOW_RESULT
            }
        }
        // Uses the same state decision again and stores into popularInfos.
        InformationRepository.getPopularInformationList { data ->
            loadState.value = if ((data == null || data.isEmpty()) && mIsShowDefault) {
                LoadState.SHOW_RESULT
            } else if ((data == null || data.isEmpty()) &&  loadState.value != LoadState.SHOW_RESULT) {
                LoadState.NET_ERROR
            } else {
                if (data != null && data.isNotEmpty()) {
                    mIsShowDefault = false
                    popularInfos.value = data
                }
                LoadState.SHOW_RESULT
            }
        }
    }
}
