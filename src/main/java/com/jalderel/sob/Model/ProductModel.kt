/*
 * A product as served by the shop API and held in the cart; it is Serializable so it can go in an
 * Intent extra, and its nested types are Serializable for the same reason.
 */
package com.jalderel.sob.Model

import java.io.Serializable

data class ProductModel(
    val id: Long,
    val name: String,
    val price: String,
    val regular_price: String,
    val description: String,
    val images: List<ProductImage>,
    var quantity: Int,
    val variations: List<Long>,
    val meta_data: List<MetaData>
) : Serializable

data class ProductImage(val src: String) : Serializable

data class MetaData(val key: String, val value: Any?) : Serializable
