package com.jaltatia.ipc.ui.deviceSetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.ItemWithDesc

/**
 * Rows of the NVR check that show a name with its state at the end of the row; the row layout and its two
 * text views are given by a subclass that lays the state out otherwise.
 */
open class NVRDetectItemWithDescAdapter(
    private var mItemList: List<ItemWithDesc>,
    private val layoutId: Int = R.layout.layout_nvr_detect_item_with_desc,
    private val nameTvId: Int = ViewIds.nvr_detect_item_with_desc_name_tv,
    private val descTvId: Int = ViewIds.nvr_detect_item_with_desc_desc_tv
) : RecyclerView.Adapter<NVRDetectItemWithDescAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return ViewHolder(view, nameTvId, descTvId)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItemList[position]
        holder.nameTv.text = item.name
        holder.descTv.text = item.desc
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun setDataList(dataList: List<ItemWithDesc>) {
        mItemList = dataList
        notifyDataSetChanged()
    }

    class ViewHolder constructor(itemView: View, nameTvId: Int, descTvId: Int) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById<View>(nameTvId) as TextView
        val descTv: TextView = itemView.findViewById<View>(descTvId) as TextView
    }
}
