package com.jaltatia.tpdiscover.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The discover module's web view: JavaScript and DOM storage on, and mIsLoading telling whether a
 * page load is under way (TPDiscoverWebViewManager clears it when the page is done).
 */
@SuppressLint("SetJavaScriptEnabled")
class TPDiscoverWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var mIsLoading = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun loadPage(url: String) {
        mIsLoading = true
        loadUrl(url)
    }
}
