package com.jaltatia.tpdiscover.entity

/**
 * A product of the recommend page; isCarousel 1 puts it into the top carousel.
 */
class PopularProduct(
    var id: Int = 0,
    var productName: String = "",
    var productModel: String = "",
    var thumbnail: String = "",
    var productUrl: String = "",
    var isCarousel: Int = 0,
)
