/*
 * Loads the articles of one information type and publishes them, together with the search hints,
 * through LiveData that the page observes alongside loadState.
 */
package com.jaltatia.tpdiscover.ui.information

import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpdiscover.data.InformationRepository
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.ui.base.BaseViewModel

/**
 * The article list of the selected information type and the search hints.
 */
class InformationViewModel : BaseViewModel() {

    val informationList = MutableLiveData<List<InformationItem>>()

    val searchHints = MutableLiveData<List<String>>()

    fun loadInformation(typeId: String) {
        loadState.value = LoadState.LOADING
        isLoading = true
        InformationRepository.getInformationList(typeId) { result ->
            isLoading = false
            // A failed request gives NET_ERROR and an empty list gives NO_RESULT; in both cases
            // informationList and searchHints keep their previous values.
            loadState.value = when {
                result == null -> LoadState.NET_ERROR
                result.informationList.isEmpty() -> LoadState.NO_RESULT
                else -> {
                    informationList.value = result.informationList
                    searchHints.value = result.searchHints
                    LoadState.SHOW_RESULT
                }
            }
        }
    }
}
