/*
 * Receives product-list events: taps pass the product, while minus, plus and delete pass its
 * index.
 */
package com.jalderel.sob.Helper

import com.jalderel.sob.Model.ProductModel

interface OnProductClickListener {
    fun onItemClick(product: ProductModel)
    fun onMinusClick(forIndex: Int)
    fun onPlusClick(forIndex: Int)
    fun onDeleteClick(forIndex: Int)
}
