/*
 * Shows a mutable list in a RecyclerView by inflating one data-binding layout per row and setting
 * each row's item into the binding variable brId. onCreateViewHolder stores the inflated binding
 * in the holder's lateinit mBinding, and onBindViewHolder reads it back, so a holder must come
 * from onCreateViewHolder before it is bound. The list is kept by reference, so the row count
 * follows its current size.
 */
package com.jaltatia.ipc.common.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class SimpleAdapter<T> : RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {
    private val dataList: MutableList<T>
    private val layoutId: Int
    private val brId: Int
    private val itemClickListener: OnItemClickListener?

    constructor(dataList: MutableList<T>, layoutId: Int, brId: Int, listener: OnItemClickListener?) {
        this.dataList = dataList
        this.layoutId = layoutId
        this.brId = brId
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.mBinding.setVariable(brId, dataList.get(position))
        holder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener.onClick()
            }
        }
        // Applies the new variable at once, so a recycled row shows its new item before it is
        // drawn, not a frame later.
        holder.mBinding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        val holder = SimpleViewHolder(binding.root)
        holder.mBinding = binding
        return holder
    }

    class SimpleViewHolder : RecyclerView.ViewHolder {
        lateinit var mBinding: ViewDataBinding

        constructor(itemView: View) : super(itemView)
    }

    interface OnItemClickListener {
        fun onClick()
    }


}
