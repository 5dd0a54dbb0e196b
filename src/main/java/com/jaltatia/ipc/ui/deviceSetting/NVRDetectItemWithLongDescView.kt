/*
 * Sets up the RecyclerView inside a given ViewGroup as a vertical list backed by
 * NVRDetectItemWithLongDescAdapter with the common item decoration, and passes later data updates
 * to that adapter.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.bean.ItemWithDesc

class NVRDetectItemWithLongDescView(
    private val viewGroup: ViewGroup,
    private var listData: List<ItemWithDesc>
) {
    /**
     * Looked up at construction, so the ViewGroup must already contain this RecyclerView.
     */
    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.expandable_layout_recyclerview)

    init{
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = NVRDetectItemWithLongDescAdapter(listData)
        recyclerView.addItemDecoration(initCommonItemDecoration())
    }

    /**
     * The cast relies on the adapter installed in init.
     */
    fun setDataList(listData: List<ItemWithDesc>){
        (recyclerView.adapter as NVRDetectItemWithLongDescAdapter).setDataList(listData)
    }

}
