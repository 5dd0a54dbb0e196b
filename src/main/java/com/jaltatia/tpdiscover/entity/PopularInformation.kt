package com.jaltatia.tpdiscover.entity

/**
 * An article of the recommend page's hot information list.
 */
class PopularInformation(
    var id: Int = 0,
    var title: String = "",
    var informationUrl: String = "",
    var thumbnail: String = "",
)
