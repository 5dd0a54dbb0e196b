/*
 * Shows tag groups as one flat RecyclerView list in which each group's title row is followed by
 * its child tag rows, and keeps one selected child per group. Three position walkers map a flat
 * position back to the data: isTitleItem picks the view type, positionToTitleItem finds the owning
 * group and positionToChildItem finds the tag. A full bind sets the title text or a click
 * listener, and the payload bind then paints selection and text. A click changes the isSelected
 * flags on the shared tag objects and triggers a payload-only refresh of every row.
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
import com.jaltatia.tpdiscover.ResourceIds
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductTagItem

/**
 * Flattens the tag groups into one list: each group is a title row followed by its child tag rows.
 */
class ProductTagAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_CHILD = 0
        private const val VIEW_TYPE_TITLE = 1
    }

    /**
     * Holders keep no view references, so each bind looks up its TextView by id.
     */
    class ChildTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class TitleTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    /**
     * Row positions are recomputed from this list on every call, and assigning a new list does not
     * notify the adapter by itself.
     */
    var mProductTagItemList: List<ProductTagItem> = arrayListOf()

    /**
     * One row per group title plus one per child: groups with 2 and 3 children give 2 + 5 = 7
     * rows.
     */
    override fun getItemCount(): Int {
        return mProductTagItemList.size + mProductTagItemList.sumBy { it.childTags.size }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isTitleItem(position)) VIEW_TYPE_TITLE else VIEW_TYPE_CHILD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_CHILD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_product_screen_vh, parent, false)
                return ChildTagViewHolder(view)
            }
            VIEW_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_product_list_tag_title_vh, parent, false)
                return TitleTagViewHolder(view)
            }
            else -> {
                TODO()
            }
        }
    }

    /**
     * Adds 1 + child count per group until a group's block ends past position, then counts back
     * from that end. With child counts [2, 3] and position 4, the first block ends at 3 and the
     * second at 7, so the index is 3 + 4 - 7 = 0, the second group's first child.
     */
    fun positionToChildItem(position: Int): ProductChildTag? {
        var index = 0
        mProductTagItemList.forEach { item ->
            index++
            index += item.childTags.size
            if (index > position) {
                var start = item.childTags.size
                return item.childTags[start + position - index]
            }
        }
        // Positions at or past itemCount fall back to the last group's last child.
        return mProductTagItemList.last().childTags.last()
    }

    /**
     * Returns the group whose block holds position, whether that row is its title or one of its
     * children; with counts [2, 3], positions 0 to 2 give the first group and 3 to 6 the second.
     */
    fun positionToTitleItem(position: Int): ProductTagItem? {
        var index = 0
        mProductTagItemList.forEach { item ->
            index++
            if (index > position) return item
            index += item.childTags.size
            if (index > position) return item
        }
        return mProductTagItemList.last()
    }

    /**
     * Subtracts each group's block size from position, and the row is a title only when the
     * remainder is exactly 0 at a group's start. With counts [2, 3], position 3 goes 3 then 0 and
     * is a title, while position 1 goes from 1 to -2 and stops as a child.
     */
    fun isTitleItem(position: Int): Boolean {
        var index = position
        mProductTagItemList.forEach { productTagItem ->
            if (index == 0) return true
            if (index < 0) return false
            index--
            index -= productTagItem.childTags.size
        }
        return false
    }

    /**
     * RecyclerView's default implementation forwards to the two-argument overload only when there
     * are no payloads. A full bind therefore sets the title text or the click listener first,
     * while the payload refresh from a click only repaints selection and text and keeps the
     * listener already set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
        // Title rows need nothing here because their text does not depend on selection.
        if (holder.itemViewType == VIEW_TYPE_CHILD) {
            val view = holder.itemView.findViewById<TextView>(ResourceIds.list_screen_item_content_tv)
            val productTagItem = positionToChildItem(position)
            if (productTagItem?.isSelected == true) {
                view.isSelected = true
                view.setTextColor(ContextCompat.getColor(view.context, ColorRes.blue_20))
            } else {
                view.isSelected = false
                view.setTextColor(ContextCompat.getColor(view.context, ColorRes.black_80))
            }
            view.text = productTagItem?.tagName
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TITLE -> {
                val tagItem = positionToTitleItem(position)
                val textView = holder.itemView.findViewById<TextView>(ResourceIds.list_screen_item_title_tv)
                textView.text = tagItem?.tagClassName
            }
            VIEW_TYPE_CHILD -> {
                val tagItem = positionToChildItem(position)
                // The listener captures position at bind time; each later full bind replaces it
                // with a new one.
                holder.itemView.setOnClickListener(ProductTagClickListener(tagItem, this, holder, position))
            }
        }
    }

    /**
     * Makes the clicked tag the only selected child of its own group.
     */
    class ProductTagClickListener(
        private val tag: ProductChildTag?, val adapter: ProductTagAdapter,
        holder: RecyclerView.ViewHolder, val position: Int
    )
        : View.OnClickListener {
        override fun onClick(v: View?) {
            // 只保留被点击的子项为选中状态
            val parentTag = adapter.positionToTitleItem(position)
            // Other groups' selections are left as they are, so each group keeps its own choice.
            parentTag?.childTags?.forEach {
                it.isSelected = false
            }
            tag?.isSelected = true
            // The non-empty payload sends every row down the selection-repaint path of
            // onBindViewHolder instead of a full rebind.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "item_changed_payload")
        }
    }

}
