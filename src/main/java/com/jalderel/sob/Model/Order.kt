/*
 * Orders as read from the server. SerializedName lets Gson map the snake_case JSON keys to
 * camelCase fields. Parcelize lets a whole order, with its billing and line items, ride in an
 * Intent.
 */
package com.jalderel.sob.Model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Order(
    val id: Long,
    val status: String,
    val date_created: String,
    val total: String,
    @SerializedName("billing") val billings: Billing,
    @SerializedName("line_items") val lineItems: List<LineItems>
) : Parcelable

@Parcelize
data class Billing(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("address_1") val address1: String,
    val city: String,
    val postcode: String,
    val state: String,
    val phone: String,
    val email: String
) : Parcelable

@Parcelize
data class LineItems(val name: String, val quantity: Int, val total: String) : Parcelable
