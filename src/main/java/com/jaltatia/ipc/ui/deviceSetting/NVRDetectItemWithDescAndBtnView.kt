/*
 * Sets up the RecyclerView inside a given ViewGroup as a vertical list backed by
 * NVRDetectItemWithDescAndBtnAdapter, then lets callers replace the data or reach the adapter to
 * attach click listeners.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.bean.ItemWithDescAndBtn

class NVRDetectItemWithDescAndBtnView(
    private val viewGroup: ViewGroup,
    private var listData: List<ItemWithDescAndBtn>
) {
    /**
     * The ViewGroup must contain a RecyclerView with this ID; it is found during construction,
     * before init runs.
     */
    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.expandable_layout_recyclerview)

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = NVRDetectItemWithDescAndBtnAdapter(listData)
        recyclerView.addItemDecoration(initItemWithBtnDecoration())
    }

    fun setDataList(listData: List<ItemWithDescAndBtn>){
        getAdapter().setDataList(listData)
    }

    /**
     * The cast holds because init installs this adapter type.
     */
    fun getAdapter(): NVRDetectItemWithDescAndBtnAdapter {
        return recyclerView.adapter as NVRDetectItemWithDescAndBtnAdapter
    }
}
