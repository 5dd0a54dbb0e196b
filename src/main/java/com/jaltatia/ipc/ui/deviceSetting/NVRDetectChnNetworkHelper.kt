/*
 * Sets up a RecyclerView found inside the given view group to list channel network rows. The
 * constructor installs a vertical LinearLayoutManager, an NVRDetectChnNetworkAdapter over the
 * first list, and the plain spacing decoration.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.bean.ItemOfChnNetwork

class NVRDetectChnNetworkHelper(private val viewGroup: ViewGroup, listData: List<ItemOfChnNetwork>) {

    private val recyclerView: RecyclerView = viewGroup.findViewById(ViewIds.expandable_layout_recyclerview)
    private var itemList = listData

    init {
        recyclerView.layoutManager = LinearLayoutManager(viewGroup.context)
        recyclerView.adapter = NVRDetectChnNetworkAdapter(
            itemList
        )
        recyclerView.addItemDecoration(initCommonItemDecoration())
    }

    /**
     * Hands new data to the adapter set in init. The cast relies on that adapter still being
     * installed.
     */
    fun setListData(listData: List<ItemOfChnNetwork>) {
        (recyclerView.adapter as NVRDetectChnNetworkAdapter).setDataList(listData)
    }
}
