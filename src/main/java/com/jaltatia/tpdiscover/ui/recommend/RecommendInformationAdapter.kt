/*
 * Lists the hot articles with title and thumbnail and opens InformationDetailActivity on a tap.
 * Before launching, it stores the tapped position in DiscoverRecord.mItemFromRecommendPos, the
 * shared state through which that position reaches later code.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.PopularInformation
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast

/**
 * The recommend page's hot information. A tap opens the article and records its position, which
 * the article screen reports when it closes.
 */
class RecommendInformationAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecommendInformationAdapter.InfoViewHolder>() {

    private val mInfos = mutableListOf<PopularInformation>()

    fun setNewData(infos: List<PopularInformation>) {
        mInfos.clear()
        mInfos.addAll(infos)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mInfos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InfoViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.listitem_recommend_information, parent, false)
    )

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val item = mInfos[position]
        holder.titleTv.text = item.title
        // The default thumb shape shows while Glide loads the image or when it has none.
        Glide.with(mContext).load(item.thumbnail).placeholder(R.drawable.shape_information_default_thumb).into(holder.thumbIv)
        holder.itemView.setOnClickListenerAvoidFast {
            // The position is recorded before the launch, so it is already set when the article
            // screen starts; it is recorded even when mContext is not an Activity and nothing
            // opens.
            DiscoverRecord.mItemFromRecommendPos = position
            (mContext as? Activity)?.let {
                // PopularInformation lacks most InformationItem fields, so the item is built from
                // id, title, url and a one-element thumbnail list. The rest keep their defaults:
                // previewMode 0 and no thumb-ups or comments.
                InformationDetailActivity.launch(it, InformationItem(item.id, item.title, item.informationUrl, listOf(item.thumbnail)))
            }
        }
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.recommend_information_title_tv)
        val thumbIv: ImageView = itemView.findViewById(R.id.recommend_information_thumb_iv)
    }
}
