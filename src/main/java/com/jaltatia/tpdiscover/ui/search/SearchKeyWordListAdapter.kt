/*
 * Shows keyword strings and reports the tapped one to the KeywordClickListener. Every row is
 * highlighted against mKeywords[0], so whatever sits at index 0 decides the highlighted part of
 * each row, including its own.
 */
package com.jaltatia.tpdiscover.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.util.highlightKeywords
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast

/**
 * The keyword suggestions under the search box. The first entry is the typed text itself; in every
 * entry the typed text is highlighted. A tap searches that keyword.
 */
class SearchKeyWordListAdapter(private val mContext: Context, keywords: List<String>) :
    RecyclerView.Adapter<SearchKeyWordListAdapter.KeywordViewHolder>() {

    interface KeywordClickListener {
        fun onKeywordClick(keyword: String)
    }

    /**
     * The keywords are copied into a mutable list, so setNewData can replace the contents without
     * touching the caller's list.
     */
    private val mKeywords = keywords.toMutableList()
    private var mKeywordClickListener: KeywordClickListener? = null

    fun setKeywordClickListener(listener: KeywordClickListener) {
        mKeywordClickListener = listener
    }

    fun setNewData(keywords: List<String>) {
        mKeywords.clear()
        mKeywords.addAll(keywords)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mKeywords.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = KeywordViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.listitem_search_keyword, parent, false)
    )

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        val keyword = mKeywords[position]
        // With keywords ["tv", "tv box"], both rows highlight their "tv" part in blue_20; reading
        // mKeywords[0] is only reached when the list holds an item to bind.
        holder.keywordTv.text = highlightKeywords(ContextCompat.getColor(mContext, R.color.blue_20), keyword, mKeywords[0])
        // A tap with no listener set does nothing.
        holder.itemView.setOnClickListenerAvoidFast { mKeywordClickListener?.onKeywordClick(keyword) }
    }

    class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keywordTv: TextView = itemView.findViewById(R.id.search_keyword_item_tv)
    }
}
