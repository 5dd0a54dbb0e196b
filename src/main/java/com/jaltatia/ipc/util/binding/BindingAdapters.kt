/*
 * Binding adapters that map layout attributes onto view visibility and onto setting-item and
 * switch widgets. Data binding calls each static method with the attribute's current value when
 * the binding is evaluated.
 */
package com.jaltatia.ipc.util.binding

import android.view.View
import androidx.databinding.BindingAdapter
import com.jaltatia.ipc.common.AnimationSwitch
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView

object BindingAdapters {


    /**
     * True hides the view but keeps its layout space; false shows it.
     */
    @BindingAdapter("invisibleUnless")
    @JvmStatic
    fun setInvisibleUnless(view: View, unless: Boolean) {
        if (unless) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * This works in the opposite sense to invisibleUnless: true shows the view, and false removes
     * it from layout with GONE rather than INVISIBLE.
     */
    @BindingAdapter("visibleUnless")
    @JvmStatic
    fun setVisibleUnless(view: View, unless: Boolean) {
        if (unless) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    @BindingAdapter("rightTvText")
    @JvmStatic
    fun setRightTvText(settingItemView: SettingItemView, rightTvText: String) {
        settingItemView.setRightText(rightTvText)
    }

    @BindingAdapter("switchEnabled")
    @JvmStatic
    fun setSwitchEnabled(settingItemView: SettingItemView, enabled: Boolean) {
        settingItemView.updateSwitchStatus(enabled)
    }

    @BindingAdapter("animationSwitchStatus")
    @JvmStatic
    fun setAnimationSwitchStatus(animationSwitch: AnimationSwitch, status: Boolean) {
        animationSwitch.animateDelayed(status)
    }

}
