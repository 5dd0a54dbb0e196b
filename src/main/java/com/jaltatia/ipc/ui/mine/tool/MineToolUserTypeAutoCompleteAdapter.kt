/*
 * Shows a list of strings in a dropdown, one text row per item, and passes a tap on a row's text
 * to one listener. A null list is treated as empty. getView reuses a recycled row when one is
 * given and finds its TextView through the ViewHolder kept in the row's tag, so every newly
 * inflated row must get its holder set.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jaltatia.ipc.R

class MineToolUserTypeAutoCompleteAdapter(context: Context, originalValues: List<String>?) : BaseAdapter() {

    private val mContext = context

    private val mOriginalValues = originalValues ?: arrayListOf()

    private var mOnTextClickListener: OnTextClickListener? = null

    override fun getCount(): Int = mOriginalValues.size

    override fun getItem(position: Int): Any = mOriginalValues[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.view_autocomplete_simple_dropdown, null)
            viewHolder.textTv = view.findViewById<View>(R.id.autocomplete_tv) as TextView
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        viewHolder.textTv.text = mOriginalValues[position]

        // A click handler is attached only if a listener was already set when the row is drawn.
        // Rows drawn before that get no handler until they are drawn again.
        if (mOnTextClickListener != null) {
            viewHolder.textTv.setOnClickListener { mOnTextClickListener?.onTextClick(mOriginalValues[position]) }
        }

        return view
    }

    fun setOnTextClickListener(onTextClickListener: OnTextClickListener) {
        this.mOnTextClickListener = onTextClickListener
    }

    private class ViewHolder {
        lateinit var textTv: TextView
    }

    interface OnTextClickListener {
        fun onTextClick(text: String)
    }

}
