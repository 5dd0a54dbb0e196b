/*
 * Supplies a count and a view per position, like a minimal adapter.
 */
package com.jaltatia.ipc.common

import android.view.View
import android.view.ViewGroup

interface ViewItemProvider {
    fun getCount(): Int
    fun getView(position: Int, parent: ViewGroup): View
}
