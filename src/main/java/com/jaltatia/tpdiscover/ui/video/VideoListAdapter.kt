/*
 * Shows a RecyclerView list of VideoListItem rows, each with a 16:9 player area, cover image,
 * title, views, duration and favorite, thumb-up, comment, repost and shop buttons. setNewData
 * copies the incoming items and lowers an item's stored thumbUps the first time it is seen if the
 * saved thumb-up history marks it liked. The payload overload of onBindViewHolder rebuilds
 * localThumbUps from that base plus the current history state. The full bind wires click handlers
 * that flip item flags and forward the item to the public listener properties, while counts,
 * selected states and shop visibility are refreshed by the payload bind on every bind.
 */
package com.jaltatia.tpdiscover.ui.video

import com.jaltatia.tpdiscover.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ResourceIds
import com.jaltatia.tpdiscover.data.isFavoriteVideo
import com.jaltatia.tpdiscover.data.isItemThumbUp
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog
import com.jaltatia.tpdiscover.util.formatCount
import com.jaltatia.tpdiscover.util.formatTime
import com.jaltatia.tpdiscover.util.createGmt8DateFormat
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.gone
import com.jaltatia.tpdiscover.util.initOutsideJumpBtn
import com.jaltatia.tpdiscover.util.setOnClickListenerAlphaChange
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast
import com.jaltatia.tpdiscover.util.visible
import com.bumptech.glide.Glide
import java.util.Collections
import java.util.WeakHashMap

class VideoListAdapter ( val mContext : Context) : RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder>() {

    /**
     * Backing list owned by the adapter and filled only through setNewData.
     */
    private val mVideoItemList = mutableListOf<VideoListItem>()

    companion object {
        // Item instances whose stored thumbUps have already been brought to the base count, kept
        // across adapters since a recreated view gets a new adapter for the same items.
        private val mCountedItems : MutableSet<VideoListItem> = Collections.newSetFromMap(WeakHashMap())
    }

    var onJingdongMissingListener : () -> Unit = {}
    var onTaobaoMissingListener : () -> Unit = {}

    var onCommentClickListener : (item : VideoListItem) -> Unit = {}
    var onItemClickListener : (item : VideoListItem) -> Unit = {}
    var onFavorClickListener : (item : VideoListItem) -> Unit = {}
    var onThumbUpClickListener : (item : VideoListItem, position : Int) -> Unit = {_, _->}
    /**
     * One dialog per adapter, reused for every row's repost click and refilled with the clicked
     * item before each show.
     */
    private var mRepostBottomSheetDialog : RepostBottomSheetDialog? = RepostBottomSheetDialog(mContext, false, RepostBottomSheetDialog.ShowType.VIDEO)

    fun setNewData ( itemList : MutableList<VideoListItem>){
        // Kotlin == on lists compares element by element, so a list with equal items in the same
        // order is ignored. Passing the backing list itself also returns here, before clear()
        // would empty it.
        if(mVideoItemList == itemList) return
        mVideoItemList.clear()
        for( item in itemList){
            // add returns true only when the item was not already in the shared set, so a later
            // setNewData with the same item doesn't lower its count a second time.
            val firstSeen = mCountedItems.add(item)
            // the local thumb-up is added back as localThumbUps when binding
            if(firstSeen && mContext.isItemThumbUp(item.videoUrl, "thumbup_video_history")) {
                // Example: a liked item with thumbUps 10 is stored as 9, and the bind adds 1 back
                // to show 10.
                item.thumbUps--
            }
            mVideoItemList.add(item)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mVideoItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.listitem_video_list, parent, false)
        return VideoListViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoListViewHolder, position: Int) {
        val item = mVideoItemList[position]
        val params = holder.playerView.layoutParams
        // keep the player at a 16:9 aspect ratio of the screen width
        params.height = (getScreenWidth(mContext) * (9f / 16f)).toInt()
        holder.playerView.layoutParams = params
        holder.viewsTv.text = "${item.views}"
        holder.timeTv.text =
            formatTime(createGmt8DateFormat("mm:ss"), item.videoTimeStamp)
        Glide.with(mContext)
            .load(item.thumbnail)
            .into(holder.coverIv)
        // Overwrites the in-memory flag with the saved favorite state on every full bind.
        item.isFavor = mContext.isFavoriteVideo(item.videoUrl)
        holder.titleTv.text = item.title
        // Only hides the button here; the payload bind sets it visible again for recycled rows.
        if(item.productUrl.isEmpty()){
            holder.shopBtn.gone()
        }
        // Each handler captures the item and the position at the moment of binding.
        holder.itemView.setOnClickListenerAvoidFast {
            onItemClickListener.invoke(item)
        }
        holder.commonFavoriteTv.setOnClickListenerAvoidFast {
            // The flag and the selected state change before the listener runs, so the listener
            // sees the new value.
            item.isFavor = !item.isFavor
            it.isSelected = item.isFavor
            onFavorClickListener.invoke(item)
        }
        holder.commonRepostTv.setOnClickListenerAvoidFast {
            mRepostBottomSheetDialog?.apply {
                updateData(video = item)
                show()
            }
        }
        holder.commonThumbUpTv.setOnClickListenerAvoidFast {
            // Neither the text nor the selected state changes here. The next payload bind re-reads
            // isThumbUp from the saved history, which replaces this in-memory flip.
            item.isThumbUp = !item.isThumbUp
            onThumbUpClickListener.invoke(item, position)
        }
        holder.commonCommentTv.setOnClickListenerAvoidFast {
            onCommentClickListener.invoke(item)
        }
        holder.shopBtn.setOnClickListenerAlphaChange {
            initOutsideJumpBtn(mContext, item.productUrl, "VideoListAdapter")
        }
    }

    override fun onBindViewHolder(holder: VideoListViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super routes to the full bind and execution then falls through to the
        // refresh below. Non-empty payloads skip the full bind and only refresh counts and states.
        if(payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        val item = mVideoItemList[position]
        item.isFavor = mContext.isFavoriteVideo( item.videoUrl)
        item.isThumbUp = mContext.isItemThumbUp(item.videoUrl, "thumbup_video_history")
        // Example: base thumbUps 9 with the item liked gives localThumbUps 10; if it is not liked,
        // it stays 9.
        item.localThumbUps = item.thumbUps
        if (item.isThumbUp) {
            item.localThumbUps++
        }
        holder.commonThumbUpTv.text = formatCount(mContext.resources, item.localThumbUps)
        holder.commonCommentTv.text = formatCount(mContext.resources, item.comments)
        holder.commonFavoriteTv.isSelected = mVideoItemList[position].isFavor
        holder.commonThumbUpTv.isSelected = mVideoItemList[position].isThumbUp
        if(item.productUrl.isEmpty()){
            holder.shopBtn.gone()
        }else{
            holder.shopBtn.visible()
        }
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row doesn't search
     * the view tree again.
     */
    class VideoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerView = itemView.findViewById<ConstraintLayout>(ResourceIds.video_list_vh_player_view)
        val viewsTv = itemView.findViewById<TextView>(ResourceIds.video_list_vh_views_tv)
        val timeTv = itemView.findViewById<TextView>(ResourceIds.video_list_vh_time_tv)
        val shopBtn = itemView.findViewById<ImageView>(ResourceIds.video_list_vh_shop_btn)
        val titleTv = itemView.findViewById<TextView>(ResourceIds.video_list_vh_title_tv)
        val coverIv = itemView.findViewById<ImageView>(ResourceIds.video_list_vh_cover_iv)
        val commonFavoriteTv = itemView.findViewById<TextView>(ResourceIds.common_favorite_tv)
        val commonCommentTv = itemView.findViewById<TextView>(ResourceIds.common_comment_tv)
        val commonRepostTv = itemView.findViewById<TextView>(ResourceIds.common_repost_tv)
        val commonThumbUpTv = itemView.findViewById<TextView>(ResourceIds.common_thumb_up_tv)
    }
}
