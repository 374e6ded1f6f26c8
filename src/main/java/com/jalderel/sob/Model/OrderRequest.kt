/*
 * Request and reply bodies for placing and paying an order; there is no SerializedName here, so
 * every field name is the JSON key itself.
 */
package com.jalderel.sob.Model

data class OrderRequest(
    val customer_id: Int,
    val status: String,
    val billing: BillingDetails,
    val shipping: BillingDetails,
    val line_items: List<LineItem>,
    val shipping_lines: List<ShippingLine>,
    val meta_data: List<MainMeta>
)

/**
 * Used for both billing and shipping in OrderRequest, and as Customer's billing.
 */
data class BillingDetails(
    val first_name: String,
    val last_name: String,
    val address_1: String,
    val address_2: String,
    val city: String,
    val state: String,
    val postcode: String,
    val country: String,
    val email: String,
    val phone: String
)

data class LineItem(
    val product_id: Long,
    val quantity: Int,
    val variation_id: Long?,
    val meta_data: List<InnerMetaData>
)

data class InnerMetaData(
    val key: String,
    val value: String,
    val display_key: String,
    val display_value: String
)

data class ShippingLine(val method_id: String, val description: String, val total: String)

data class MainMeta(val key: String, val value: String)

data class OrderResponse(val id: Long)

/**
 * Body of the payment update sent after online payment; set_paid true is what the test checks to
 * mark the order as paid.
 */
data class OrderUpdate(
    val payment_method: String,
    val payment_method_title: String,
    val transaction_id: String,
    val set_paid: Boolean,
    val meta_data: List<MetaData>
)
