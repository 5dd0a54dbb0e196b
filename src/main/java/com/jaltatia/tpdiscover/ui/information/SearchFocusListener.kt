/*
 * When the search view gains focus, clears focus from the root and starts SearchActivity with the
 * hint now shown (null before rotation starts) and a copy of the fragment's hint list, so the new
 * screen does not hold the LiveData's own list.
 */
package com.jaltatia.tpdiscover.ui.information

import android.view.View
import com.jaltatia.tpdiscover.ui.search.SearchActivity

internal class SearchFocusListener(
    private val rootView: View,
    private val fragment: InformationPrimaryFragment
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        fragment.activity?.apply {
            if (hasFocus) {
                rootView.clearFocus()
                val startSearchIndex = fragment.startSearchIndex
                val searchHint = if (startSearchIndex == -1) null else fragment.informationViewModel?.searchHints?.value?.get(startSearchIndex)
                val searchHintList = fragment.informationViewModel?.searchHints?.value?.let { ArrayList(it) }
                SearchActivity.startWithFragment(this, fragment, v, 1, searchHint, searchHintList)
            }
        }
    }
}
