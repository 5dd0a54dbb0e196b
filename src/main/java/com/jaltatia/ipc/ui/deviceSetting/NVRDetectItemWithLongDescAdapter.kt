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
 * Rows of the NVR check that show a name with a long state text below it.
 */
class NVRDetectItemWithLongDescAdapter(private var mItemList: List<ItemWithDesc>) : RecyclerView.Adapter<NVRDetectItemWithLongDescAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_nvr_detect_item_with_long_desc, parent, false)
        return ViewHolder(view)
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

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_long_desc_name_tv) as TextView
        val descTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_long_desc_desc_tv) as TextView
    }
}
