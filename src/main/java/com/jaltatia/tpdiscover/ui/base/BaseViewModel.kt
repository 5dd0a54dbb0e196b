package com.jaltatia.tpdiscover.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the load state that the discover pages observe to switch between loading, result, empty
 * and error views.
 */
open class BaseViewModel : ViewModel() {

    enum class LoadState {
        LOADING, SHOW_RESULT, NO_RESULT, NET_ERROR, RECOMMEND, OTHER, ERROR_RELOADING
    }

    val loadState = MutableLiveData<LoadState>()

    /** True while a request of this model is running. */
    var isLoading = false
}
