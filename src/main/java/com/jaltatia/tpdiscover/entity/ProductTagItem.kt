package com.jaltatia.tpdiscover.entity

/**
 * A filter group of the product list (for example "resolution") with its tags.
 */
class ProductTagItem(
    var tagClassId: Int = 0,
    var tagClassName: String = "",
    var childTags: MutableList<ProductChildTag> = mutableListOf(),
)

data class ProductChildTag(
    var tagId: Int = 0,
    var tagName: String = "",
    var isSelected: Boolean = false,
)
