/*
 * Sets up a RecyclerView found inside the given view group for ItemWithBottomDesc rows. The
 * constructor installs a vertical LinearLayoutManager, an NVRDetectItemWithBottomDescAdapter over
 * the first list, and the decoration that draws inset dividers between rows.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.bean.ItemWithBottomDesc

class NVRDetectItemWithBottomDescHelper(private val viewGroup: ViewGroup, listData: List<ItemWithBottomDesc>) {

    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.expandable_layout_recyclerview)
    private var itemList = listData

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = NVRDetectItemWithBottomDescAdapter(
            itemList
        )
        recyclerView.addItemDecoration(initItemWithBtnDecoration())

    }

    /**
     * Hands new data to the adapter set in init. The cast relies on that adapter still being
     * installed.
     */
    fun setListData(listData: List<ItemWithBottomDesc>) {
        (recyclerView.adapter as NVRDetectItemWithBottomDescAdapter).setDataList(listData)
    }
}
