/*
 * Runs keyword searches and keeps recent-search history for two modes, products and information,
 * chosen by searchModel. searchModel starts at -1, so callers must set it to SEARCH_MODEL_PRODUCT
 * or SEARCH_MODEL_INFO before querying, saving or loading, or a NoWhenBranchMatchedException is
 * thrown. A query sets loadState to LOADING, and its callback either fills productResult or
 * infoResult and sets SHOW_RESULT, or sets NO_RESULT on a null or empty list. History moves
 * between searchHistory and storage through the Context extension functions for the current mode.
 */
package com.jaltatia.tpdiscover.ui.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdiscover.data.SearchRepository
import com.jaltatia.tpdiscover.data.loadRecentInfoSearch
import com.jaltatia.tpdiscover.data.loadRecentProductSearch
import com.jaltatia.tpdiscover.data.saveRecentInfoSearch
import com.jaltatia.tpdiscover.data.saveRecentProductSearch
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.base.BaseViewModel

class SearchViewModel : BaseViewModel() {

    companion object {
        const val SEARCH_MODEL_PRODUCT = 0
        const val SEARCH_MODEL_INFO = 1
    }

    val searchModel = MutableLiveData(-1)

    val searchHistory = MutableLiveData<List<String>>()

    val productResult = MutableLiveData<List<Product>>()

    val infoResult = MutableLiveData<List<InformationItem>>()

    init {
        // Starts in RECOMMEND rather than SHOW_RESULT and stays there until the first query runs.
        loadState.value = LoadState.RECOMMEND
    }

    fun queryByKeyword(keyword: String) {
        loadState.value = LoadState.LOADING
        // Each single space becomes a comma, so "red shoe" is sent as "red,shoe", and two spaces
        // in a row give two commas.
        val fixedKeywords = keyword.replace(' ', ',')
        when (searchModel.value) {
            SEARCH_MODEL_PRODUCT -> {
                SearchRepository.getProductSearchResult(fixedKeywords) {
                    if (it == null || it.isEmpty()) {
                        loadState.value = LoadState.NO_RESULT
                    } else {
                        productResult.value = it
                        loadState.value = LoadState.SHOW_RESULT
                    }
                }
            }
            SEARCH_MODEL_INFO -> {
                SearchRepository.getInformationSearchResult(fixedKeywords) {
                    if (it == null || it.isEmpty()) {
                        loadState.value = LoadState.NO_RESULT
                    } else {
                        infoResult.value = it
                        loadState.value = LoadState.SHOW_RESULT
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun saveRecentSearchResult(context: Context) {
        // This is null when no history has been loaded or set, and that null is passed straight to
        // the save function.
        val fixHistory = searchHistory.value?.toMutableList()
        when (searchModel.value) {
            SEARCH_MODEL_PRODUCT -> {
                context.saveRecentProductSearch(fixHistory)
            }
            SEARCH_MODEL_INFO -> {
                context.saveRecentInfoSearch(fixHistory)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun loadRecentSearchResult(context: Context) {
        searchHistory.value = when (searchModel.value) {
            SEARCH_MODEL_PRODUCT -> {
                context.loadRecentProductSearch().toMutableList()
            }
            SEARCH_MODEL_INFO -> {
                context.loadRecentInfoSearch().toMutableList()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
