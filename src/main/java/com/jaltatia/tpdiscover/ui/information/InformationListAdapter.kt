/*
 * RecyclerView adapter that lists information items, each with a row of thumbnails, a title or a
 * default layout, and favorite, comment, repost and thumb-up controls. A full bind goes through
 * the payload overload: with no payloads it defers to the standard bind, then always refreshes the
 * counters and selected states from local favorite and thumb-up history. Favorite toggles request
 * only that payload refresh. setNewData replaces the list and lowers thumb counts for items
 * already thumbed up locally, which the counter refresh then adds back. Until real data arrives,
 * three placeholder items are shown.
 */
package com.jaltatia.tpdiscover.ui.information

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.data.isFavoriteInfo
import com.jaltatia.tpdiscover.data.isItemThumbUp
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.ui.widget.dialog.CommentUnloginDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.highlightKeywords
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast
import com.bumptech.glide.Glide

class InformationListAdapter(val mContext: Context) : RecyclerView.Adapter<InformationListAdapter.InformationListViewHolder>() {

    private val mInformationItemList = arrayListOf<InformationItem>()
    /**
     * One repost dialog is created up front and reused for every row; updateData loads the tapped
     * item before it is shown.
     */
    private var mRepostBottomSheetDialog: RepostBottomSheetDialog? = RepostBottomSheetDialog(mContext, false, RepostBottomSheetDialog.ShowType.INFO)
    private var mLoginBottomSheetDialog: CommentUnloginDialog? = null


    var onItemClickListener: (InformationItem) -> Unit = { }

    /**
     * The callback receives the row position captured at bind time, along with the item whose
     * isthumbUp has already been flipped.
     */
    var onItemThumbUpClick: (InformationItem, Int) -> Unit = {informationItem, position -> }

    var onItemFavorClick: (InformationItem) -> Unit = {}

    var onItemCommentClick: (InformationItem) -> Unit = {}

    init {
        mInformationItemList.add(InformationItem())
        mInformationItemList.add(InformationItem())
        // Placeholder rows; the third has three thumbnail entries, so its row lays out three
        // thumbnail slots.
        mInformationItemList.add(InformationItem(thumbnails = listOf("", "", "")))
    }

    var keyWord: String = ""
        set(value) {
            field = value
            DiscoverRecord.infoFragmentListener?.onInfoSearch(keyWord)
        }

    /**
     * A dialog that was never created counts as not showing.
     */
    fun isBottomSheetDialogShowing(): Boolean =
            mRepostBottomSheetDialog?.isShowing == true || mLoginBottomSheetDialog?.isShowing == true


    override fun getItemCount(): Int = mInformationItemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationListViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.listitem_information_content, parent, false)
        return InformationListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InformationListViewHolder, position: Int) {
        val item = mInformationItemList[position]
        // Rows whose URL is empty are placeholders and ignore taps.
        holder.itemView.setOnClickListenerAvoidFast {
            //同步为空url视为空项
            if(item.informationUrl.isEmpty()) return@setOnClickListenerAvoidFast
            onItemClickListener(item)
        }

        // Recycled holders still hold thumbnails from their previous item, so they are cleared
        // before new ones are added.
        holder.thumbLayout.removeAllViews()

        val size = item.thumbnails.size
        val screenWidth = getScreenWidth(mContext).toFloat()
        val space = holder.thumbLayout.resources.getDimension(R.dimen.common_dp_2)
        // Splits the screen width evenly across the thumbnails after the gaps between them. For
        // example, 1080 px wide, a 6 px gap and 3 thumbnails gives (1080 - 12) / 3 = 356 px each.
        // With no thumbnails the loop below does not run, so this value is unused.
        val itemMaxSize = (screenWidth - space * (size - 1)) / size

        item.thumbnails.forEachIndexed { index, url ->
            val thumb = ImageView(holder.thumbLayout.context)
            // Height is 0.5625 of the width (16:9), so 356 px wide gives 200 px tall. The block
            // starts the image load, sets a gap on every thumbnail except the last, and returns
            // the params.
            thumb.layoutParams = LinearLayout.LayoutParams(itemMaxSize.toInt(), (itemMaxSize * 0.5625f).toInt()).run {
                Glide.with(thumb.context).load(url).apply {
                    placeholder(R.drawable.shape_information_default_thumb)
                    into(thumb)
                }
                rightMargin = if (index == size - 1) 0 else thumb.resources.getDimension(R.dimen.common_dp_2).toInt()
                this
            }

            thumb.scaleType = ImageView.ScaleType.FIT_CENTER

            holder.thumbLayout.addView(thumb)
        }

        holder.videoIv.visibility = if (item.previewMode == 3) View.VISIBLE else View.GONE
        // Placeholder rows show the default layout instead of a title.
        if(item.informationUrl.isEmpty()){
            holder.titleTv.visibility = View.GONE
            holder.defaultLayout.visibility = View.VISIBLE
        } else {
            holder.defaultLayout.visibility = View.GONE
            holder.titleTv.visibility = View.VISIBLE
            if (keyWord.isEmpty()) {
                holder.titleTv.text = item.title
            } else {
                // Matches of the search keyword in the title are colored with blue_20.
                holder.titleTv.text = highlightKeywords(ContextCompat.getColor(mContext, R.color.blue_20), item.title, keyWord)
            }
        }

        addClickListenerToView(holder, item, position)
    }

    private fun addClickListenerToView(holder: InformationListViewHolder, informationItem: InformationItem, position: Int) {
        holder.commonFavoriteTv.setOnClickListenerAvoidFast {
            // notifyItemChanged schedules the payload rebind rather than running it now, and that
            // rebind re-reads favorite state from storage. The toggle therefore persists only if
            // onItemFavorClick stores it first.
            informationItem.isFavor = !informationItem.isFavor
            notifyItemChanged(position, "item_changed_payloads")
            onItemFavorClick(informationItem)
        }

        holder.commonRepostTv.setOnClickListenerAvoidFast {
            mRepostBottomSheetDialog?.updateData(informationItem)
            mRepostBottomSheetDialog?.show()
        }

        holder.commonThumbUpTv.setOnClickListenerAvoidFast {
            // Nothing is refreshed here, and the next bind re-reads the flag from thumb-up
            // history.
            informationItem.isthumbUp = !informationItem.isthumbUp
            onItemThumbUpClick(informationItem, position)
        }

        holder.commonCommentTv.setOnClickListenerAvoidFast {
            onItemCommentClick(informationItem)
        }
    }

    /**
     * A call with no payloads is a full bind, and the default overload routes it to the
     * two-argument bind. Calls with payloads skip straight to refreshing the counters below.
     */
    override fun onBindViewHolder(holder: InformationListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        mInformationItemList[position].isFavor = mContext.isFavoriteInfo(mInformationItemList[position].informationUrl)
        mInformationItemList[position].isthumbUp = mContext.isItemThumbUp(mInformationItemList[position].informationUrl, "thumbup_info_history")
        // Pairs with the decrement in setNewData. An item stored with 10 thumbs that is already
        // thumbed up locally becomes 9, shows as 10, and shows 9 once the thumb is removed.
        if (mInformationItemList[position].isthumbUp) {
            mInformationItemList[position].localThumbUps = mInformationItemList[position].thumbUps + 1
        } else {
            mInformationItemList[position].localThumbUps = mInformationItemList[position].thumbUps
        }
        holder.commonThumbUpTv.text =
                if (mInformationItemList[position].localThumbUps == 0) {
                    holder.itemView.resources.getString(R.string.discover_common_none)
                } else {
                    mInformationItemList[position].localThumbUps.toString()
                }
        holder.commonCommentTv.text =
                if (mInformationItemList[position].comments == 0) {
                    mContext.resources.getString(R.string.discover_common_none)
                } else {
                    mInformationItemList[position].comments.toString()
                }
        holder.commonFavoriteTv.isSelected = mInformationItemList[position].isFavor
        holder.commonThumbUpTv.isSelected = mInformationItemList[position].isthumbUp
    }

    fun setNewData(informationItemList: List<InformationItem>) {
        // ArrayList equality compares element by element, so a list with the same contents leaves
        // the current rows and counts untouched.
        if (mInformationItemList == informationItemList) return
        mInformationItemList.clear()
        informationItemList.forEach {
            // Removes the local thumb from the base count so the bind's +1 does not count it
            // twice.
            if (mContext.isItemThumbUp(it.informationUrl, "thumbup_info_history")) {
                it.thumbUps = it.thumbUps - 1
            }
            mInformationItemList.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per holder so binding does not search the layout again.
     */
    class InformationListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbLayout: LinearLayout = itemView.findViewById(R.id.information_list_item_thumb_layout)
        val videoIv: ImageView = itemView.findViewById(R.id.information_list_item_video_iv)
        val titleTv: TextView = itemView.findViewById(R.id.information_list_item_title_tv)

        val defaultLayout: LinearLayout = itemView.findViewById(R.id.information_list_item_default_layout)

        //收藏评论转发点赞
        val commonFavoriteTv: TextView = itemView.findViewById(R.id.common_favorite_tv)
        val commonCommentTv: TextView = itemView.findViewById(R.id.common_comment_tv)
        val commonRepostTv: TextView = itemView.findViewById(R.id.common_repost_tv)
        val commonThumbUpTv: TextView = itemView.findViewById(R.id.common_thumb_up_tv)
    }

    companion object{

    }
}
