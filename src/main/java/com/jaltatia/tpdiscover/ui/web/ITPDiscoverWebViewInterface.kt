package com.jaltatia.tpdiscover.ui.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * What a screen showing a TPDiscoverWebView gives TPDiscoverWebViewManager, and the page events the
 * manager reports back. Only webView() has to be given.
 */
interface ITPDiscoverWebViewInterface {

    fun webView(): TPDiscoverWebView?

    fun progressBar(): ProgressBar? = null

    /** Whether a tap on an image of the page opens it in TPDiscoverWebImageActivity. */
    fun isImageListenerEnabled(): Boolean = false

    /** A client of the screen's own, or null for the manager's. */
    fun webViewClient(): WebViewClient? = null

    fun webChromeClient(): WebChromeClient? = null

    fun isSupportMultipleWindows(): Boolean = false

    fun onLoadingFinished(isLoadSuccess: Boolean) {}

    fun onPageStarted(view: WebView?, url: String?) {}

    fun onProgressChanged(view: WebView?, progress: Int) {}

    fun onTitleChanged(url: String, title: String) {}
}
