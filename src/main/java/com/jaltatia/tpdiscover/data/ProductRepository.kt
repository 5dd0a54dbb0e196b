package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem

/**
 * Product requests of the discover server. Each callback runs on the main thread and gets null when
 * the request failed.
 */
object ProductRepository {

    /** One filter of the product list: tag tagId of filter group classId. */
    data class ScreenItem(val classId: Int, val tagId: Int)

    /** The secondary classes of one primary class (products with isTitle) and its hot products. */
    class SecondaryClassificationResult(
        val hotProductList: List<Product> = listOf(),
        val keywordList: ArrayList<String> = arrayListOf()
    )

    fun getPopularProductItemsList(callback: (List<PopularProduct>?) -> Unit) =
        DiscoverHttp.get("product/popular", emptyMap()) { callback(DiscoverHttp.dataOf(it)) }

    fun getPrimaryClassificationList(callback: (List<ProductPrimaryClassification>?) -> Unit) =
        DiscoverHttp.get("product/classification", emptyMap()) { callback(DiscoverHttp.dataOf(it)) }

    fun getSecondaryClassificationList(primaryId: Int, callback: (SecondaryClassificationResult?) -> Unit) =
        DiscoverHttp.get("product/classification/secondary", mapOf("primaryId" to primaryId)) {
            callback(DiscoverHttp.dataOf(it))
        }

    fun getProductList(secondaryId: Int, page: Int, screenItems: List<ScreenItem>? = null,
                       callback: (List<Product>?) -> Unit) =
        DiscoverHttp.post("product/list", mapOf("secondaryId" to secondaryId, "page" to page, "screen" to screenItems)) {
            callback(DiscoverHttp.dataOf(it))
        }

    fun getProductTagList(secondaryId: Int, callback: (List<ProductTagItem>?) -> Unit) =
        DiscoverHttp.get("product/tag", mapOf("secondaryId" to secondaryId)) { callback(DiscoverHttp.dataOf(it)) }
}
