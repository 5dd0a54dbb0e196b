package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product

/**
 * Searches of the discover server; keywords are separated by commas. Each callback runs on the
 * main thread and gets null when the request failed.
 */
object SearchRepository {

    fun getProductSearchResult(keywords: String, callback: (List<Product>?) -> Unit) =
        DiscoverHttp.get("search/product", mapOf("keywords" to keywords)) { callback(DiscoverHttp.dataOf(it)) }

    fun getInformationSearchResult(keywords: String, callback: (List<InformationItem>?) -> Unit) =
        DiscoverHttp.get("search/information", mapOf("keywords" to keywords)) { callback(DiscoverHttp.dataOf(it)) }
}
