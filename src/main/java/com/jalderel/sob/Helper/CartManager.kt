package com.jalderel.sob.Helper

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalderel.sob.Model.ProductModel

class CartManager(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("CartPreferences", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val cartKey = "cart_key"

    // Retrieve the cart items from SharedPreferences
    fun getCart(): MutableList<ProductModel> {
        val json = sharedPreferences.getString(cartKey, null)
        val type = object : TypeToken<MutableList<ProductModel>>() {}.type
        return gson.fromJson(json, type) ?: mutableListOf()
    }

    // Add an item to the cart
    fun addToCart(item: ProductModel) {
        val cart = getCart()
        cart.add(item)
        saveCart(cart)
    }

    fun hasItem(id: Long): Boolean {
        return getCart().firstOrNull { it.id == id } != null
    }

    // Remove an item from the cart by ID
    fun removeFromCart(id: Long) {
        val cart = getCart()
        cart.removeAll { it.id == id }
        saveCart(cart)
    }

    // Increase quantity of an item
    fun increaseQuantity(id: Long) {
        val cart = getCart()
        cart.find { it.id == id }?.let {
            it.quantity++
            saveCart(cart)
        }
    }

    // Decrease quantity of an item
    fun decreaseQuantity(id: Long) {
        val cart = getCart()
        cart.find { it.id == id }?.let {
            it.quantity--
            saveCart(cart)
        }
    }

    // Clear the entire cart
    fun clearCart() {
        saveCart(emptyList())
    }

    // Helper function to save the cart to SharedPreferences
    private fun saveCart(cart: List<ProductModel>) {
        val json = gson.toJson(cart)
        sharedPreferences.edit().putString(cartKey, json).apply()
    }
}
