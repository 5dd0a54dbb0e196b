/*
 * Sets up a WebView that a delegate supplies, all at construction time: its settings, a page
 * client, a chrome client, a back-key handler and an optional bridge for image clicks. During each
 * load, the page client and the chrome client share a failure flag and the WebView's mIsLoading
 * flag. They use these to drive the delegate's progress bar and report each load to it as finished
 * once. For fullscreen video, the web view and its parent are hidden, a black holder is laid over
 * the activity's decor view, and the screen turns to landscape. Hiding the video reverses those
 * steps, returns the screen to portrait and notifies the video's callback. Script injected into
 * each page reports image taps, which open an image page at most once per 300 ms.
 */
package com.jaltatia.tpdiscover.ui.web

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.util.getAppCompActivity

/**
 * BaseWeb View Manager
 *
 */
class TPDiscoverWebViewManager private constructor(private val mWebViewDelegate: ITPDiscoverWebViewInterface) {

    //视频全屏参数
    private var mCustomView: View? = null
    /**
     * Holder added to the decor view while a video is fullscreen, and cleared when it is hidden.
     */
    private var mFullscreenContainer: ViewGroup? = null
    /**
     * Callback kept from onShowCustomView so that hideCustomView can tell the page its custom view
     * is gone.
     */
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Set when an image page has just been opened and cleared 300 ms later, so a second tap within
     * that time is ignored.
     */
    private var mHasOpenImage = false

    /**
     * Reset when each page starts and set by any resource error; its inverse is passed to
     * onLoadingFinished as the success flag.
     */
    private var mIsLoadedFailed = false

    /**
     * Only a BaseActivity is kept; with any other host, the fullscreen and image-opening steps
     * that need the activity are skipped.
     */
    private var mBaseActivity: BaseActivity? = null

    companion object {
        /**
         * The instance is not returned; the constructor attaches clients and listeners to the
         * delegate's WebView, and because they reference this manager, they keep it reachable.
         */
        fun create(webViewDelegate: ITPDiscoverWebViewInterface) {
            TPDiscoverWebViewManager(webViewDelegate)
        }
    }

    /**
     * Resolves the hosting activity, then applies settings and installs clients; if the delegate
     * has no WebView, each step does nothing.
     */
    init {
        val activity = getAppCompActivity(mWebViewDelegate.webView()?.context)
        mBaseActivity = if (activity is BaseActivity) activity else null
        initWebViewSettings()
        initChromeClient()
        initWebViewClient()
        initOthers()
    }

    //初始化一些内容
    private fun initOthers() {
        //初始化图片监听
        mWebViewDelegate.webView()?.let { webView ->
            if (mWebViewDelegate.isImageListenerEnabled()) {
                // Registered under the name the injected script calls as window.imageListener, so
                // each img onclick reaches OpenImgObj.openImage.
                webView.addJavascriptInterface(OpenImgObj(), "imageListener")
            }

            //监听返回,如果全屏的话,返回按钮变成退出全屏
            webView.setOnKeyListener(object : View.OnKeyListener {
                // Only the release of the back key while a video is fullscreen is consumed; the
                // key-down event and all other keys return false, so the WebView handles them
                // normally.
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    var ret = false
                    //返回退出全屏
                    if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP
                        && mCustomView != null) {
                        hideCustomView()
                        ret = true
                    }
                    return ret
                }
            })

        }
    }

    private fun initWebViewClient() {
        mWebViewDelegate.webView()?.let { webView ->
            val client = mWebViewDelegate.webViewClient()
            // A client from the delegate replaces this one entirely, and then none of the load
            // bookkeeping below runs.
            webView.webViewClient = client ?: object : WebViewClient() {

                // Turns automatic image loading back on and, unless onProgressChanged has already
                // done so, reports the load once, as successful if no error was seen.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    mWebViewDelegate.webView()?.let { webView ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            webView.settings?.loadsImagesAutomatically = true
                        }
                        if (webView.mIsLoading) {
                            webView.mIsLoading = false
                            mWebViewDelegate.onLoadingFinished(!mIsLoadedFailed)
                        }
                    }
                }

                // Resets the failure flag, shows a progress bar at zero, marks the view as loading
                // and holds back images until the page finishes. The loading flag lets only the
                // first of onPageFinished or onProgressChanged report completion.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    val delegate = mWebViewDelegate
                    delegate.let {
                        mIsLoadedFailed = false
                        delegate.progressBar()?.apply {
                            visibility = View.VISIBLE
                            progress = 0
                        }
                        delegate.webView()?.let { webView ->
                            webView.mIsLoading = true
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            delegate.webView()?.let { webView ->
                                webView.settings?.loadsImagesAutomatically = false
                            }
                        }
                        delegate.onPageStarted(view, url)
                    }
                    super.onPageStarted(view, url, favicon)
                }

                // An error on any resource, not just the main page, marks the current load as
                // failed.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    mIsLoadedFailed = true
                }

                // Returns the default result, so the WebView follows the link itself; this step
                // only resets the progress bar and holds back images for the new navigation.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val delegate = mWebViewDelegate
                    delegate.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            delegate.webView()?.let { webView ->
                                webView.settings?.loadsImagesAutomatically = false
                            }
                        }
                        delegate.progressBar()?.apply {
                            visibility = View.VISIBLE
                            progress = 0
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

            }
        }
    }

    //初始化web setting
    private fun initWebViewSettings() {
        mWebViewDelegate.webView()?.let { webView ->
            val webSetting = webView.settings
            webSetting?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSetting.loadsImagesAutomatically = true
                }
                // The delegate's choice here decides whether the page's requests for a new window
                // reach onCreateWindow.
                webSetting.setSupportMultipleWindows(mWebViewDelegate.isSupportMultipleWindows())
                // Lets script open windows without a user gesture, which also routes such requests
                // to onCreateWindow.
                webSetting.javaScriptCanOpenWindowsAutomatically = true
            }
        }
    }

    //初始化 Chrome Client
    private fun initChromeClient() {
        mWebViewDelegate.webView()?.let { webView ->
            val client = mWebViewDelegate.webChromeClient()
            webView.webChromeClient = client ?: object : WebChromeClient() {
                // For anchor, image-anchor or unknown hit types, gives the page a throwaway
                // WebView whose first navigation is loaded back into the original view, so a link
                // meant for a popup opens in place. Other hit types return false, and no window is
                // created.
                override fun onCreateWindow(view: WebView?, isDialog: Boolean,
                                            isUserGesture: Boolean, resultMsg: Message?): Boolean {
                    view?.hitTestResult?.let { hitTestResult ->
                        hitTestResult.type.let { type ->
                            if (type == WebView.HitTestResult.UNKNOWN_TYPE ||
                                    type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                                    type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                                // The transport is how a new window is handed to the WebView; its
                                // webView is set first and then delivered by sendToTarget.
                                val transport = resultMsg?.obj
                                (transport as? WebView.WebViewTransport)?.let { trans ->
                                    trans.webView = WebView(mBaseActivity).apply {
                                        // The new window's first URL is loaded into the page's own
                                        // view, and this unshown view is then destroyed.
                                        webViewClient = object : WebViewClient() {
                                            override fun shouldOverrideUrlLoading(popup: WebView?, url: String?): Boolean {
                                                url?.let { view.loadUrl(it) }
                                                popup?.post { popup.destroy() }
                                                return true
                                            }
                                        }
                                    }
                                }
                                resultMsg?.sendToTarget()
                                return true
                            }
                        }
                    }
                    return false
                }

                // An empty full-size frame, shown while a video buffers.
                override fun getVideoLoadingProgressView(): View {
                    return FrameLayout(mBaseActivity).apply {
                        layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                }

                //视频播放退出全屏会被调用的
                @Suppress("MISSING_DEPENDENCY_SUPERCLASS_IN_TYPE_ARGUMENT")
                override fun onHideCustomView() {
                    hideCustomView()
                }

                //视频进入全屏时显示自定义视图
                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    showCustomView(view, callback)
                }

                // Passes progress to the delegate and the bar. At 80 or more the page counts as
                // loaded: completion is reported if it has not been yet, the image script is
                // injected and the bar is hidden. For example, at 85 completion is reported here,
                // and onPageFinished later finds mIsLoading false and reports nothing.
                override fun onProgressChanged(view: WebView?, progress: Int) {
                    super.onProgressChanged(view, progress)
                    val delegate = mWebViewDelegate
                    delegate.onProgressChanged(view, progress)
                    mWebViewDelegate.progressBar()?.let { progressBar ->
                        progressBar.progress = progress
                    }
                    //progress >= 80 认为网页基本加载完成
                    if (progress >= 80) {
                        delegate.webView()?.let { webView ->
                            if (webView.mIsLoading) {
                                delegate.webView()?.mIsLoading = false
                                delegate.onLoadingFinished(!mIsLoadedFailed)
                            }
                        }
                        // This runs on every callback at 80 or above; each run reassigns onclick
                        // as a property, so the handlers replace each other instead of adding up.
                        if (delegate.isImageListenerEnabled()) {
                            //为所有图片添加点击的监听
                            delegate.webView()?.let { webView ->
                                webView.loadUrl("javascript:(function(){\n" +
                                        "\"use strict\";\n" +
                                        "var objs = document.getElementsByTagName(\"img\");\n" +
                                        "var imgUrl = \"\";\n" +
                                        "for(var i = 0;i < objs.length; i++){\n" +
                                        "   imgUrl += objs[i].src + ',';\n" +
                                        "   objs[i].onclick = function()\n" +
                                        "       {\n" +
                                        "           window.imageListener.openImage(this.src);\n" +
                                        "       }\n" +
                                        "}\n" +
                                        "})()")
                            }
                        }
                        delegate.progressBar()?.let { progressBar ->
                            progressBar.visibility = View.GONE
                        }
                    }
                }


                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    val replaceTitle = title?.replace("http://", "https://")
                    var replaceUrl: String? = null
                    view?.url?.let { url ->
                        replaceUrl = url.replace("http://", "https://")
                    }

                    if (replaceTitle != replaceUrl) {
                        mWebViewDelegate.onTitleChanged(replaceUrl ?: "", title ?: "")
                    }
                }

            }
        }
    }

    //隐藏customview
    private fun hideCustomView() {
        // The guard turns repeated requests into no-ops; these can come from the back key, the
        // holder's back button and onHideCustomView.
        if (mCustomView == null) {
            return
        }
        mWebViewDelegate.let {
            val targetView = it.webView()?.parent
            if (targetView is ViewGroup) {
                targetView.visibility = View.VISIBLE
            }
            it.webView()?.visibility = View.VISIBLE
        }
        mBaseActivity?.let { activity ->
            val decor = activity.window.decorView as FrameLayout
            decor.removeView(mFullscreenContainer)
            mFullscreenContainer = null
            mCustomView = null
            // The fields are cleared before this call, so if it leads back to onHideCustomView,
            // the guard returns early.
            mCustomViewCallback?.onCustomViewHidden()
            activity.fullScreen(false)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun showCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Only one custom view is shown at a time; a second request is refused by telling its
        // callback the view is already hidden.
        if (mCustomView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val delegate = mWebViewDelegate
        delegate.let {
            it.webView()?.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.visibility = View.GONE
                }
            }
            // The web view and its parent are hidden until hideCustomView makes them visible
            // again.
            it.webView()?.visibility = View.GONE
        }

        mBaseActivity?.let { activity ->
            (activity.window.decorView as FrameLayout).apply {
                mFullscreenContainer = FullscreenHolder(activity)
                val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Inserted at index 0, so the back ImageView that the holder added in its init
                // stays drawn above the video.
                mFullscreenContainer?.addView(view, 0, lp)
                addView(mFullscreenContainer, lp)

                // mCustomView is set only when the activity is known; it is the flag that the back
                // key and both guards check.
                mCustomView = view
                mCustomViewCallback = callback

                activity.fullScreen(true)
                //横屏
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * 全屏容器界面
     */
    @Suppress("DEPRECATION")
    inner class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        /**
         * Black background with a padded back button in the top-left corner that leaves fullscreen
         * through hideCustomView.
         */
        init {
            setBackgroundColor(ContextCompat.getColor(ctx, R.color.black))
            ImageView(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = resources.getDimensionPixelSize(R.dimen.common_dp_16)
                setPadding(padding, padding, padding, padding)
                setImageResource(R.drawable.selector_dark_back_iv)
                setOnClickListener {
                    hideCustomView()
                }
                addView(this)
            }
        }

        /**
         * Consumes every touch, so none reach the views beneath it in the decor view.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * 处理网页中图片的点击,打开图片查看页面
     */
    inner class OpenImgObj {
        /**
         * The page's script calls this off the UI thread; the work is posted to the UI thread, so
         * mHasOpenImage is read and written only there.
         */
        @JavascriptInterface
        fun openImage(imgUrl: String) {
            mBaseActivity?.runOnUiThread(object : Runnable {
                override fun run() {
                    if (!mHasOpenImage) {
                        mHasOpenImage = true
                        mWebViewDelegate.webView()?.apply {
                            // Clears the flag after 300 ms. If the delegate has no WebView, the
                            // flag is never cleared, and later taps are ignored.
                            postDelayed(object : Runnable {
                                override fun run() {
                                    mHasOpenImage = false
                                }
                            }, 300L)
                        }
                        mBaseActivity?.let {
                            TPDiscoverWebImageActivity.start(it, imgUrl)
                        }
                    }
                }
            })
        }
    }
}
