package com.jaltatia.tpdiscover.ui.widget

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import com.jaltatia.tpdiscover.util.hideSupportActionBar
import com.jaltatia.tpdiscover.util.showSupportActionBar

/**
 * Turns the screen to landscape with the player filling it, and back.
 */
class TPOrientationUtils(private val activity: Activity, private val player: TPVideoPlayer) {

    var isFullscreen = false
        private set
    private var mPortraitHeight = 0

    fun toggleFullscreen() {
        isFullscreen = !isFullscreen
        val params = player.layoutParams
        if (isFullscreen) {
            mPortraitHeight = params.height
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            activity.requestedOrientation = if (player.isForcePortrait()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            hideSupportActionBar(activity, true, true)
        } else {
            params.height = mPortraitHeight
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            showSupportActionBar(activity, true, true)
        }
        player.layoutParams = params
    }
}
