/*
 * Serves two layouts chosen by isMorePage: a card carousel that repeats the products, and a row
 * list with a closing "all" row. getItemCount, getItemViewType and onBindViewHolder together map
 * each adapter position to a product modulo the product count. A tap reports to DiscoverRecord's
 * listener and opens ProductDetailActivity with a Product built from the entry.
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
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import com.jaltatia.tpdiscover.util.setOnClickListenerAvoidFast

/**
 * Popular products. On the recommend page (isMorePage false) it is the endless carousel: the items
 * repeat, so getSpanCount() is the number of real items. On the "more" page it is a plain list
 * ending with a row that goes to the product tab (result 1).
 */
class RecommendPopularMoreAdapter(private val mContext: Context, private val isMorePage: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mProducts = mutableListOf<PopularProduct>()

    fun setNewData(products: List<PopularProduct>) {
        mProducts.clear()
        mProducts.addAll(products)
        notifyDataSetChanged()
    }

    /** The number of distinct products. */
    fun getSpanCount() = mProducts.size

    /**
     * Empty data gives 0 in both modes, which also keeps the modulo in onBindViewHolder from
     * dividing by zero; the carousel reports Int.MAX_VALUE so it can scroll almost without end.
     */
    override fun getItemCount() = when {
        mProducts.isEmpty() -> 0
        isMorePage -> mProducts.size + 1
        else -> Int.MAX_VALUE
    }

    /**
     * Only the more page has the extra row, at index mProducts.size; with 4 products, positions 0
     * to 3 are products and 4 is the "all" row.
     */
    override fun getItemViewType(position: Int) = if (isMorePage && position == mProducts.size) VIEW_TYPE_ALL else VIEW_TYPE_PRODUCT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when {
            viewType == VIEW_TYPE_ALL -> R.layout.listitem_recommend_product_all
            isMorePage -> R.layout.listitem_recommend_product_row
            else -> R.layout.listitem_recommend_product_card
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ALL) {
            holder.itemView.setOnClickListenerAvoidFast {
                (mContext as? Activity)?.run {
                    // setResult(1) followed by finish hands result 1 to the screen that started
                    // this one.
                    setResult(1)
                    finish()
                }
            }
            return
        }
        // Wraps the position onto the real list: with 5 products, carousel position 12 shows
        // product 12 % 5 = 2, and cur is also the index reported on a tap.
        val cur = position % mProducts.size
        val item = mProducts[cur]
        holder.itemView.findViewById<TextView>(R.id.recommend_product_name_tv).text = item.productName
        holder.itemView.findViewById<TextView>(R.id.recommend_product_model_tv).text = item.productModel
        Glide.with(mContext).load(item.thumbnail).placeholder(R.drawable.shape_information_default_thumb)
            .into(holder.itemView.findViewById<ImageView>(R.id.recommend_product_thumb_iv))
        holder.itemView.setOnClickListenerAvoidFast {
            val product = Product(item.id, item.productName, item.productModel, item.productUrl, item.thumbnail)
            DiscoverRecord.recommendFragmentListener?.onRecommendProductClick(item.productModel, item.id, cur, product.productUrl)
            (mContext as? Activity)?.let { ProductDetailActivity.start(it, product) }
        }
    }

    companion object {
        private const val VIEW_TYPE_PRODUCT = 0
        private const val VIEW_TYPE_ALL = 1
    }
}
