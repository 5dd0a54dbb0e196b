/*
 * Finds the text view inside the given container and sets it to the supplied description once, at
 * construction.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.ViewGroup
import android.widget.TextView
import com.jaltatia.ipc.R

internal class SimpleTextHolder(
    private val container: ViewGroup,
    descText: String
) {
    private val descTextView: TextView =
        container.findViewById(R.id.nvr_detect_simple_text_content_tv)

    init {
        descTextView.text = descText
    }
}
