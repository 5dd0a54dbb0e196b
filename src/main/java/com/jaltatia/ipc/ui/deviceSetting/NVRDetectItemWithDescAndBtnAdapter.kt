/*
 * Binds a list of ItemWithDescAndBtn entries into RecyclerView rows, each with a name, a
 * description and one action button whose label, look and click target depend on the item's
 * contentBtnType. onBindViewHolder first resets a row to its default look and then lets the button
 * type override it, with actionBtnSet putting the status text in place for the re-add and
 * revalidate types. Clicks go to one of five optional listener fields, read at click time, so a
 * host can assign them before or after rows are bound. setDataList swaps the whole list and
 * redraws every row.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.log.ViewUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BtnActionStatus
import com.jaltatia.ipc.bean.ContentBtnType
import com.jaltatia.ipc.bean.ItemWithDescAndBtn

/**
 * mItemList is the only data source; getItemCount and onBindViewHolder index into it, and only
 * setDataList replaces it.
 */
class NVRDetectItemWithDescAndBtnAdapter(private var mItemList: List<ItemWithDescAndBtn>) : RecyclerView.Adapter<NVRDetectItemWithDescAndBtnAdapter.ViewHolder>() {
    /**
     * Each listener is optional; when one is null, tapping its button does nothing because the
     * click lambdas use safe calls.
     */
    var reAddIPCListener: OnReAddIPCClickListener? = null
    var revalidateIPCListener: OnRevalidateIPCClickListener? = null
    var setupOSDListener: OnSetupOSDClickListener? = null
    var encryptIPCListener: OnEncryptIPCClickListener? = null
    var viewHelpListener: OnViewHelpClickListener? =null

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_nvr_detect_item_with_desc_and_btn, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mItemList[position]
        holder.nameTv.text = item.name
        holder.descTv.text = item.desc

        // These defaults are set again on every bind because holders are recycled: an earlier item
        // in the same holder may have changed gravity and background, hidden descTv through
        // actionBtnSet, or hidden the button through the NONE case.
        holder.button.text = item.contentBtnType.text
        holder.button.gravity = Gravity.CENTER
        holder.button.setBackgroundResource(R.drawable.selector_nvr_detect_content_btn_blue)
        ViewUtils.setViewsVisibility(View.VISIBLE, holder.descTv, holder.button)

        when (item.contentBtnType) {
            ContentBtnType.RE_ADD_IPC -> {
                actionBtnSet(holder, item)
                // The lambda captures this item, so a click reports the channel ID of the item
                // bound at that moment.
                holder.button.setOnClickListener {
                    reAddIPCListener?.onReAddIPCClick(item.chnID)
                }
            }

            ContentBtnType.REVALIDATE_IPC -> {
                actionBtnSet(holder, item)
                holder.button.setOnClickListener {
                    revalidateIPCListener?.onRevalidateIPCClick(item.chnID, item.name)
                }
            }

            // Encrypt, help and OSD buttons keep the action text; the item's status is not
            // consulted for them.
            ContentBtnType.ENCRYPT_IPC -> {
                holder.button.setOnClickListener {
                    encryptIPCListener?.onEncryptIPCClick(item.chnID, item.name)
                }
            }

            ContentBtnType.VIEW_HELP -> {
                holder.button.setOnClickListener {
                    viewHelpListener?.onViewHelpClick()
                }
            }

            ContentBtnType.SET_UP_OSD -> {
                holder.button.setOnClickListener {
                    setupOSDListener?.onSetupOSDClick(item.chnID)
                }
            }

            ContentBtnType.NONE -> {
                // No button for this item; the name and description stay visible.
                ViewUtils.setViewsVisibility(View.GONE, holder.button)
            }
        }
    }

    // Shows the pending action status on the button instead of the action text
    fun actionBtnSet(holder: ViewHolder, item: ItemWithDescAndBtn) {
        // For example, a status other than NONE puts status.text on the button, aligns it to the
        // end, switches to the enable background and hides the description; with NONE the row
        // keeps the defaults from onBindViewHolder.
        if (item.status == BtnActionStatus.NONE) {
            holder.button.text = item.contentBtnType.text
        } else {
            holder.button.text = item.status.text
            holder.button.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            holder.button.setBackgroundResource(R.drawable.background_nvr_detect_content_btn_enable)
            ViewUtils.setViewsVisibility(View.GONE, holder.descTv)
        }
    }

    fun setDataList(dataList: List<ItemWithDescAndBtn>) {
        // The list is replaced without diffing; notifyDataSetChanged makes RecyclerView rebind
        // every visible row from the new list.
        mItemList = dataList
        notifyDataSetChanged()
    }

    /**
     * Finds the three views once per inflated row so each bind skips the lookup; a cast throws if
     * the layout uses other view types for these IDs.
     */
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_btn_name_tv) as TextView
        val descTv: TextView = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_btn_desc_tv) as TextView
        val button:Button = itemView.findViewById<View>(ViewIds.nvr_detect_item_with_btn_btn) as Button
    }

    interface OnReAddIPCClickListener {
        fun onReAddIPCClick(chnId: Int)
    }

    interface OnRevalidateIPCClickListener {
        fun onRevalidateIPCClick(chnId: Int,name:String)
    }

    interface OnViewHelpClickListener {
        fun onViewHelpClick()
    }

    interface OnSetupOSDClickListener {
        fun onSetupOSDClick(chnId: Int)
    }

    interface OnEncryptIPCClickListener{
        fun onEncryptIPCClick(chnId: Int,name: String)
    }
}
