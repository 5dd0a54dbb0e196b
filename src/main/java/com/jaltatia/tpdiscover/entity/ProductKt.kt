/*
 * These are integer type codes for hot products, shared as compile-time constants.
 */
package com.jaltatia.tpdiscover.entity

const val HOT_PRODUCT_TYPE_ALL = 0
const val HOT_PRODUCT_TYPE_CAROUSEL_ALL = 1
const val HOT_PRODUCT_TYPE_CAROUSEL_NONE = -1
