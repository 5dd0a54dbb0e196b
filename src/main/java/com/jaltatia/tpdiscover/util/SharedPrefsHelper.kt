package com.jaltatia.tpdiscover.util

import android.content.Context

/**
 * The discover module's own SharedPreferences file: favourites, thumb-ups and search history.
 */
object SharedPrefsHelper {

    private const val PREFS_NAME = "tpdiscover"

    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
