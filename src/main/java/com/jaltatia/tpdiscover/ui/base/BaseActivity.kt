package com.jaltatia.tpdiscover.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jaltatia.tpdiscover.R

/**
 * Base of the discover screens: sets the layout from setContentLayout(), colours the status bar,
 * then runs initData() and initView() in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var mToastPopup: ToastPopup? = null

    /** True while the screen is in full screen (a video or web page playing full screen). */
    var isFullScreen = false
        private set

    abstract fun setContentLayout(): Int

    open fun initData() {}

    open fun initView() {}

    /** Dark status bar text on a light status bar. */
    open fun needDarkFont(): Boolean = true

    open fun statusBarColor(): Int = R.color.white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentLayout())
        applyStatusBar()
        initData()
        initView()
    }

    private fun applyStatusBar() {
        window.statusBarColor = ContextCompat.getColor(this, statusBarColor())
        val decor = window.decorView
        decor.systemUiVisibility = if (needDarkFont() && !isFullScreen) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Hides (true) or shows again (false) the status and navigation bars. */
    fun fullScreen(isFull: Boolean) {
        isFullScreen = isFull
        val decor = window.decorView
        val flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decor.systemUiVisibility = if (isFull) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
        applyStatusBar()
    }

    open fun showToast(toastText: String?) {
        val content = findViewById<ViewGroup>(android.R.id.content)
        if (mToastPopup == null) {
            mToastPopup = ToastPopup(this, false)
        }
        mToastPopup?.show(toastText ?: "", 2000, content.getChildAt(0) ?: content, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mToastPopup?.dismiss()
        mToastPopup = null
    }
}
