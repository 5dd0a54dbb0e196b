/*
 * Binds VideoComment objects to comment rows; setData replaces the whole list and redraws it. Each
 * bind fills in the user name, the text getFriendlyStringByNow makes from createTime, and the
 * content.
 */
package com.jaltatia.tpdiscover.ui.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.VideoComment
import com.jaltatia.tpdiscover.util.getFriendlyStringByNow

/**
 * The comments under a video: who wrote it, when and what.
 */
class VideoDetailCommentAdapter(private val mContext: Context) :
    RecyclerView.Adapter<VideoDetailCommentAdapter.CommentViewHolder>() {

    private val mComments = mutableListOf<VideoComment>()

    fun setData(comments: List<VideoComment>) {
        mComments.clear()
        mComments.addAll(comments)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mComments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.listitem_video_comment, parent, false)
    )

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = mComments[position]
        holder.userNameTv.text = comment.userName
        // The time text is computed at bind time, so it changes only when the row is bound again.
        holder.timeTv.text = mContext.getFriendlyStringByNow(comment.createTime)
        (holder.contentLl.getChildAt(0) as TextView).text = comment.content
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userNameTv: TextView = itemView.findViewById(R.id.video_comment_list_vh_user_name_tv)
        val timeTv: TextView = itemView.findViewById(R.id.video_comment_list_vh_time_tv)
        /**
         * The content text has no field of its own: it is the first child of contentLl, cast to
         * TextView on every bind, so the layout must keep a TextView in that slot.
         */
        val contentLl: LinearLayout = itemView.findViewById(R.id.video_comment_list_vh_content_ll)
    }
}
