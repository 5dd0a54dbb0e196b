/*
 * Shows products in a RecyclerView, each row with a Glide-loaded thumbnail, a name and a model,
 * with the current search keyword highlighted when one is set. New data arrives through
 * setNewData, which diffs the old and new lists with ProductDiffCallback and sends only the
 * changes. It can also arrive through setNewDataWithoutDiffUtil, which copies the list and redraws
 * every row. Row clicks go to onItemClickListener, and each assignment to keyWord is reported to
 * DiscoverRecord's product fragment listener.
 */
package com.jaltatia.tpdiscover.ui.product

import com.jaltatia.tpdiscover.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ColorRes
import com.jaltatia.tpdiscover.ResourceIds
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.util.highlightKeywords
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast
import com.bumptech.glide.Glide

class ProductListAdapter(
    private var mProductList: MutableList<Product> = mutableListOf()
) : RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(product: Product)
    }


    /**
     * Setting the keyword only stores it and notifies the listener, so rows already on screen keep
     * their old highlighting until they are bound again; an empty string turns highlighting off.
     */
    var keyWord = ""
        set(value) {
            field = value
            DiscoverRecord.productFragmentListener?.onProductSearch(value)
        }

    var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return mProductList.size
    }

    // 此方法使用DiffUtil来计算新老数据差量，并最终局部更新
    fun setNewData(productList: MutableList<Product>) {
        // The diff runs against the list still held, so old positions match what the RecyclerView
        // shows; the caller's list is then kept by reference, not copied.
        val diffResult = DiffUtil.calculateDiff(ProductDiffCallback(mProductList, productList))
        diffResult.dispatchUpdatesTo(this)
        mProductList = productList
    }

    fun setNewDataWithoutDiffUtil(productList: MutableList<Product>) {
        // A fresh list is filled from the argument, so later changes to the caller's list do not
        // reach the adapter.
        mProductList = mutableListOf()
        mProductList.addAll(productList)
        notifyDataSetChanged()
    }

    class ProductDiffCallback(private val oldList: List<Product>, private val newList: List<Product>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by id alone, so a product with an unchanged id counts as the same
            // row even if other fields differ.
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * Only name and model are compared, so a product whose thumbnail changes but whose name
         * and model stay the same is not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // 判断数据是否已更新，只有已更新的数据才会执行改变
            return oldList[oldItemPosition].productName == newList[newItemPosition].productName
                    && oldList[oldItemPosition].productModel == newList[newItemPosition].productModel
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListAdapter.ProductListViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_product_list_vh, parent, false)
        return ProductListAdapter.ProductListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProductListViewHolder, position: Int) {
        val product = mProductList[position]
        holder.itemView.let {
            Glide.with(it.context)
                .load(product.thumbnail)
                .into(holder.thumbIv)
            // With keyWord "abc", matches in both name and model are colored blue_20 by
            // highlightKeywords; with an empty keyword the plain strings are shown.
            if (keyWord.isEmpty()) {
                holder.nameTv.text = product.productName
                holder.modelTv.text = product.productModel
            } else {
                holder.nameTv.text = highlightKeywords(ContextCompat.getColor(it.context, ColorRes.blue_20),
                    product.productName, keyWord)
                holder.modelTv.text = highlightKeywords(ContextCompat.getColor(it.context, ColorRes.blue_20),
                    product.productModel, keyWord)
            }

            // Both views are set on every bind because holders are recycled and may carry state
            // from another row.
            holder.defaultLayout.isVisible = false
            // nextIv默认展示
            holder.nextIv.isVisible = true

            // The listener is read at click time, so one assigned after binding still receives
            // clicks.
            it.setOnClickListenerAvoidFast {
                onItemClickListener?.onItemClick(product)
            }
        }

    }

    class ProductListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(ResourceIds.product_list_name_tv)
        val modelTv: TextView = itemView.findViewById(ResourceIds.product_list_model_tv)
        val thumbIv: ImageView = itemView.findViewById(ResourceIds.product_list_thumb_iv)
        val defaultLayout: LinearLayout = itemView.findViewById(ResourceIds.product_list_default_layout)
        val nextIv: ImageView = itemView.findViewById(ResourceIds.product_list_next_iv)
    }
}
