/*
 * Plain holder for one primary product class and its selected flag.
 */
package com.jaltatia.tpdiscover.entity

class ProductPrimaryClassification(
    var id: Int = 0,
    var name: String = "",
    var thumbnail: String = "",
    var selected: Boolean = false,
)
