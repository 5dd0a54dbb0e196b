/*
 * Fills RecyclerView rows from a list of ItemWithBottomDesc. onCreateViewHolder inflates the row
 * layout, the ViewHolder finds its three text views once, and onBindViewHolder copies name, desc
 * and bottomDesc into them by position. setDataList swaps in a new list, so the row count is that
 * of the list set last.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.ItemWithBottomDesc

/**
 * Rows of the NVR check that show a name, its value at the end of the row and a hint below them.
 */
class NVRDetectItemWithBottomDescAdapter(private var mItemList: List<ItemWithBottomDesc>) :
    RecyclerView.Adapter<NVRDetectItemWithBottomDescAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_nvr_detect_item_with_bottom_desc, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItemList[position]
        holder.nameTv.text = item.name
        holder.rightDescTv.text = item.desc
        holder.bottomDescTv.text = item.bottomDesc
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setDataList(dataList: List<ItemWithBottomDesc>) {
        mItemList = dataList
        notifyDataSetChanged()
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder rather than on each bind. A layout that lacks
         * one of these ids makes the cast throw.
         */
        val nameTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_bottom_desc_tv) as TextView
        val rightDescTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_bottom_desc_right_desc_tv) as TextView
        val bottomDescTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_bottom_desc_bottom_desc_tv) as TextView
    }
}
