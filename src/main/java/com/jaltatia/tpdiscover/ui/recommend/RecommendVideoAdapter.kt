/*
 * Shows video items as cards sized to two per screen width, with 16:9 thumbnails loaded through
 * Glide. It starts with two empty items, and any item whose title is empty is drawn as a
 * placeholder card with no title or play button that ignores taps. setNewData swaps in a new list
 * and rebinds everything. Taps on real items go to onItemListener with the item and its position.
 */
package com.jaltatia.tpdiscover.ui.recommend

import com.jaltatia.tpdiscover.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ResourceIds
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.util.dpToPx
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.gone
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast
import com.jaltatia.tpdiscover.util.visible
import com.bumptech.glide.Glide

class RecommendVideoAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecommendVideoAdapter.RecommendVideoViewHolder>() {

    /**
     * Two blank items make two placeholder cards show before any data has been set.
     */
    private var mRecommendVideoList: MutableList<VideoListItem> = mutableListOf(
        VideoListItem(),
        VideoListItem())

    fun setNewData(recommendVideoList: MutableList<VideoListItem>) {
        // Equal lists are skipped, which avoids a full rebind when the same content is set again.
        if (this.mRecommendVideoList == recommendVideoList) return
        this.mRecommendVideoList = recommendVideoList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendVideoViewHolder {
        var view = LayoutInflater.from(mContext)
            .inflate(
                R.layout.listitem_recommend_video_item,
                parent,
                false)
        return RecommendVideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendVideoViewHolder, position: Int) {
        val item = mRecommendVideoList[position]

        // For example, a 1080 px wide screen and an offset of 156 px give (1080 - 156) / 2 = 462
        // px per card.
        val itemWidth = (getScreenWidth(mContext) - itemOffsetPx) / 2

        val containerLp = holder.itemView.layoutParams
        containerLp.width = itemWidth
        holder.itemView.layoutParams = containerLp

        //cardView
        val lp = holder.cardView.layoutParams
        lp.width = itemWidth
        // Keeps a 16:9 ratio; with a 462 px width this gives 462 * 9 / 16 = 259.875, which
        // truncates to 259 px.
        lp.height = (itemWidth * 9f / 16).toInt()
        holder.cardView.layoutParams = lp

        val request = Glide.with(mContext).load(item.thumbnail)
        request.placeholder(R.drawable.shape_information_default_thumb)
        request.into(holder.thumbnailIv)

        // An empty title marks a placeholder card; the thumbnail is still requested, so the
        // default drawable shows.
        var isAddingCard = item.title.isEmpty()

        if(isAddingCard) {
            holder.titleTv.gone()
            holder.playBtn.gone()
            holder.videoPlaceHolder.visible()
        }else {
            holder.titleTv.visible()
            holder.playBtn.visible()
            holder.videoPlaceHolder.gone()

            holder.titleTv.text = item.title
        }

        holder.itemView.setOnClickListenerAvoidFast {
            // Placeholder cards take the tap but do not pass it on to the listener.
            if (item.title.isEmpty()) return@setOnClickListenerAvoidFast
            onItemListener?.onItemClick(item, position)
        }
    }

    override fun getItemCount(): Int {
        return mRecommendVideoList.size
    }

    interface OnItemListener {
        fun onItemClick(item: VideoListItem, position: Int)
    }

    var onItemListener: OnItemListener? = null

    class RecommendVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(ResourceIds.listitem_recommend_video_title_tv)
        val playBtn: ImageView = itemView.findViewById(ResourceIds.listitem_recommend_video_play_btn)
        val cardView: CardView = itemView.findViewById(ResourceIds.listitem_recommend_video_cv)
        val thumbnailIv: ImageView = itemView.findViewById(ResourceIds.listitem_recommend_video_iv)
        val videoPlaceHolder: LinearLayout =
            itemView.findViewById(ResourceIds.listitem_recommend_video_place_holder)
    }

    companion object {
        /**
         * Computed once when the companion is first used and shared by every bind.
         */
        private val itemOffsetPx = dpToPx(52.0f)
    }
}
