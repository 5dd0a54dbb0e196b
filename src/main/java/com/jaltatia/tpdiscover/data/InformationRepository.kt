package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.PopularInformation

/**
 * Information requests of the discover server. Each callback runs on the main thread and gets null
 * when the request failed.
 */
object InformationRepository {

    /** The articles of one type with the search hints the information page rotates. */
    class InformationListResult(
        val informationList: List<InformationItem> = listOf(),
        val searchHints: List<String> = listOf()
    )

    fun getPopularInformationList(callback: (List<PopularInformation>?) -> Unit) =
        DiscoverHttp.get("information/popular", emptyMap()) { callback(DiscoverHttp.dataOf(it)) }

    fun getInformationList(typeId: String, callback: (InformationListResult?) -> Unit) =
        DiscoverHttp.get("information/list", mapOf("type" to typeId)) { callback(DiscoverHttp.dataOf(it)) }
}
