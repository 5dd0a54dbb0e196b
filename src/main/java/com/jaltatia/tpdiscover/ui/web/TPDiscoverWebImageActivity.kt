/*
 * Shows a single URL full-screen in a WebView. start() stores the URL under the "web_img_url"
 * extra, then initData reads it back and initView loads it and makes the back icon finish the
 * activity. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.jaltatia.tpdiscover.ui.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.ui.base.BaseActivity

/**
 *
 * Package: com.jaltatia.tpdiscover.ui.web
 *
 * 启动方式：
 *  ```
 *  TPDiscoverWebImageActivity.start(this, "your_url")
 *  ```
 *
 */
class TPDiscoverWebImageActivity: BaseActivity() {

    private var mUrl:String = ""


    override fun initData() {
        // A missing extra leaves mUrl empty, and that empty string is still passed to loadUrl.
        mUrl = intent.getStringExtra("web_img_url") ?: ""
    }

    override fun initView() {
        findViewById<WebView>(R.id.web_img_wv).loadUrl(mUrl)
        findViewById<View>(R.id.web_img_back_iv).setOnClickListener { finish() }
    }

    override fun setContentLayout() = R.layout.activity_web_img

    override fun statusBarColor() = R.color.black

    override fun needDarkFont() = false

    override fun onDestroy() {
        // Each lifecycle method looks the WebView up by id instead of keeping it in a field.
        findViewById<WebView>(R.id.web_img_wv).destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.web_img_wv).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.web_img_wv).onResume()
    }

    companion object {

        /**
         * 启动方式
         */
        fun start (activity: Activity, url: String) {
            // The URL is passed through unchecked, and the extra key must match the one read in
            // initData.
            val intent = Intent(activity, TPDiscoverWebImageActivity::class.java)
            intent.putExtra("web_img_url", url)
            activity.startActivity(intent)
        }

    }

}
