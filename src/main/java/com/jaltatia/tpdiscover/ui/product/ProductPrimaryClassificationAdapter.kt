/*
 * Lists primary product categories as single-select text items and tracks the chosen index in
 * selectedPosition, which starts at 0, so the first item shows as selected. A click on a different
 * item clears the old item's selected flag, refreshes both rows with a partial payload and reports
 * the new item. A click on the current item calls onSameItemClick instead. Full binds go through
 * the payload overload, which falls back to the two-argument bind to attach the click listener.
 */
package com.jaltatia.tpdiscover.ui.product

import com.jaltatia.tpdiscover.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ColorRes
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification

class ProductPrimaryClassificationAdapter(
    val mPrimaryProductList: MutableList<ProductPrimaryClassification> = mutableListOf()
) : RecyclerView.Adapter<ProductPrimaryClassificationAdapter.ProductPrimaryViewHolder>() {

    companion object

    interface OnItemClickListener {
        fun onItemClick(item: ProductPrimaryClassification)
        fun onSameItemClick()
    }

    var onItemClickListener: OnItemClickListener? = null

    var selectedPosition = 0

    override fun getItemCount(): Int {
        return mPrimaryProductList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductPrimaryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.listitem_product_primary_classification_vh,
                parent,
                false
            )
        return ProductPrimaryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProductPrimaryViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Example: with item 2 selected, a click on item 5 clears item 2's flag, redraws
                // row 2, moves the selection to 5, redraws row 5 and passes item 5 to the
                // listener.
                if (position==selectedPosition) {
                    onItemClickListener?.onSameItemClick()
                }else {
                    // The bounds check stops an out-of-range index, such as one left after the
                    // list shrank, from throwing.
                    if (selectedPosition in mPrimaryProductList.indices) {
                        mPrimaryProductList[selectedPosition].selected = false
                        notifyItemChanged(selectedPosition, "change_payloads")
                    }
                    selectedPosition = position
                    notifyItemChanged(position, "change_payloads")
                    onItemClickListener?.onItemClick(mPrimaryProductList[position])
                }
            }

        })
    }

    override fun onBindViewHolder(
        holder: ProductPrimaryViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full bind, which runs the base implementation and so the
        // two-argument overload that sets the click listener; a "change_payloads" rebind skips
        // that and only restyles the text.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        val categoryName = mPrimaryProductList[position]
        // Only the selected index is forced to true here; other items' flags are cleared in the
        // click handler.
        if (position == selectedPosition) {
            categoryName.selected = true
        }
        (holder.itemView as TextView).run {
            text = categoryName.name
            if (categoryName.selected) {
                isSelected = true
                setTextColor(ContextCompat.getColor(context, ColorRes.white))
            } else {
                isSelected = false
                setTextColor(ContextCompat.getColor(context, ColorRes.black_80))
            }
        }
    }

    /**
     * A null list is ignored; otherwise the same backing list is cleared and refilled, and
     * selectedPosition is left unchanged.
     */
    fun setNewData(primaryProductList: MutableList<ProductPrimaryClassification>?) {
        if (primaryProductList != null) {
            mPrimaryProductList.clear()
            mPrimaryProductList.addAll(primaryProductList)
            notifyDataSetChanged()
        }
    }


    /**
     * The item layout's root is itself cast to TextView when binding, so the holder keeps no child
     * view references.
     */
    class ProductPrimaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
