/*
 * Feeds a RecyclerView one flat list of Products in which isTitle picks the row type. Header rows
 * show the class name; other rows show name, model and a Glide-loaded thumbnail. Taps go to
 * onItemClickListener through two onItemClick overloads: the one with a view for headers, the one
 * without for products.
 */
package com.jaltatia.tpdiscover.ui.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast

/**
 * The product tab's list under the primary classes: each secondary class (a Product with isTitle)
 * as a header row that opens its product list, followed by its hot products.
 */
class ProductSecondaryClassificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ProductSecondaryItemClickListener {
        /** A secondary class header was tapped. */
        fun onItemClick(view: View, item: Product)

        /** A product was tapped. */
        fun onItemClick(item: Product)
    }

    var onItemClickListener: ProductSecondaryItemClickListener? = null

    private val mItems = mutableListOf<Product>()

    /**
     * Copies the given items, so later changes to the caller's list reach the adapter only through
     * another setNewData call.
     */
    fun setNewData(items: List<Product>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = mItems.size

    /**
     * The view type comes from each item's isTitle, so a header and a product never share a holder
     * layout.
     */
    override fun getItemViewType(position: Int) = if (mItems[position].isTitle) VIEW_TYPE_TITLE else VIEW_TYPE_PRODUCT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_TITLE) {
            // Holders are anonymous and keep no view references, so onBindViewHolder looks its
            // views up on every bind.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.listitem_product_secondary_title, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.listitem_product_list_vh, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mItems[position]
        val itemView = holder.itemView
        if (item.isTitle) {
            itemView.findViewById<TextView>(R.id.product_secondary_title_tv).text = item.productName
            // The listener is set again on every bind, so a recycled row reports the item now at
            // its position; with no listener set, a tap does nothing.
            itemView.setOnClickListenerAvoidFast { onItemClickListener?.onItemClick(it, item) }
        } else {
            itemView.findViewById<TextView>(R.id.product_list_name_tv).text = item.productName
            itemView.findViewById<TextView>(R.id.product_list_model_tv).text = item.productModel
            Glide.with(itemView.context).load(item.thumbnail).into(itemView.findViewById<ImageView>(R.id.product_list_thumb_iv))
            itemView.setOnClickListenerAvoidFast { onItemClickListener?.onItemClick(item) }
        }
    }

    companion object {
        private const val VIEW_TYPE_PRODUCT = 0
        private const val VIEW_TYPE_TITLE = 1
    }
}
