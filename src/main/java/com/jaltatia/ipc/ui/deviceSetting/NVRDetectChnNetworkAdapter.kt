/*
 * Shows per-channel network results as a table whose first row is a fixed header of column titles
 * and whose later rows each show one ItemOfChnNetwork. getItemViewType marks only position 0 as
 * the header. onCreateViewHolder and onBindViewHolder dispatch on that type, and item rows read
 * itemList[position - 1]. Header labels come from string resources through the application
 * context. setDataList swaps the whole list and rebinds every row.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.ItemOfChnNetwork

class NVRDetectChnNetworkAdapter(private var itemList: List<ItemOfChnNetwork>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Application-wide context, used here only to read the header label strings.
     */
    private val context = IPCApplication.INSTANCE

    private fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val headerView = LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.layout_nvr_detect_channel_network_header, parent, false)
        return HeaderViewHolder(headerView)
    }

    private fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val headerView = LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.layout_nvr_detect_channel_network_item, parent, false)
        return ItemViewHolder(headerView)
    }

    // One extra row for the header
    override fun getItemCount(): Int {
        // An empty list still gives a count of 1, so the header row always shows.
        return itemList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because each view type is paired with the holder class that
        // onCreateViewHolder builds for it.
        when (holder.itemViewType) {
            ITEM_TYPE_HEADER -> bindHeaderViewHolder(holder as HeaderViewHolder)
            else -> bindItemViewHolder(holder as ItemViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_HEADER -> createHeaderViewHolder(parent)
            else -> createItemViewHolder(parent)
        }
    }

    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        holder.getNameView().text = context.getString(R.string.nvr_detect_channel_network_name)
        holder.getDelayView().text = context.getString(R.string.nvr_detect_channel_network_delay)
        holder.getLostView().text = context.getString(R.string.nvr_detect_channel_network_lost)
        holder.getLevelView().text = context.getString(R.string.nvr_detect_channel_network_quality)
    }

    private fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        // Subtracting one skips the header: adapter position 1 reads itemList[0], and position 3
        // reads itemList[2].
        val data = itemList[position - 1]
        holder.getNameView().text = data.name
        holder.getDelayView().text = data.delay
        holder.getLostView().text = data.lost
        // The level column shows the text property of the level value.
        holder.getLevelView().text = data.level.text
    }

    fun setDataList(dataList: List<ItemOfChnNetwork>) {
        // Stores the given list reference, then notifyDataSetChanged rebinds every row, the header
        // included, because no finer change notice is sent.
        this.itemList = dataList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_HEADER
        } else {
            ITEM_TYPE_ITEM
        }
    }

    companion object {
        /**
         * Private view-type keys returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_ITEM = 1
    }

    /**
     * Looks up the four header TextViews once, when the holder is built, so binding only sets
     * their text.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val nameTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_header_name_tv)
        private var delayTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_header_delay_tv)
        private var lostTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_header_lost_tv)
        private val levelTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_header_level_tv)

        fun getDelayView(): TextView {
            return delayTv
        }

        fun getLevelView(): TextView {
            return levelTv
        }

        fun getLostView(): TextView {
            return lostTv
        }

        fun getNameView(): TextView {
            return nameTv
        }
    }

    /**
     * Has the same four-column shape as the header holder but uses the item layout's ids. If an id
     * is missing, assigning null to these non-null TextView fields throws when the holder is
     * created.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val nameTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_item_name_tv)
        private var delayTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_item_delay_tv)
        private var lostTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_item_lost_tv)
        private val levelTv: TextView = view.findViewById(ViewIds.nvr_detect_channel_network_quality_item_level_tv)

        fun getDelayView(): TextView {
            return delayTv
        }

        fun getLevelView(): TextView {
            return levelTv
        }

        fun getLostView(): TextView {
            return lostTv
        }

        fun getNameView(): TextView {
            return nameTv
        }
    }
}
