/*
 * Shows the saved cart as a list and lets the user raise, lower or remove items while the price
 * labels stay current. onCreate loads the rows from CartManager into products, binds the views and
 * writes the first totals. Each adapter callback updates CartManager by product id, applies the
 * same change to products, refreshes the list, recomputes the sum and toggles the empty-cart
 * message. Proceed opens checkout only when products holds at least one row.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Adapters.CartAdapter
import com.jalderel.sob.Helper.CartManager
import com.jalderel.sob.Helper.OnProductClickListener
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.R

class CartActivity : AppCompatActivity(), OnProductClickListener {
    lateinit var recyclerView : RecyclerView
    lateinit var total_tv : TextView
    lateinit var price_tv : TextView
    lateinit var discount_tv : TextView
    lateinit var delivery_tv : TextView
    lateinit var proceed_button : Button
    lateinit var back_iv : ImageView
    lateinit var no_item_tv : TextView
    lateinit var cartManager : CartManager
    /**
     * The forIndex values passed to the callbacks below are used as positions in this list.
     */
    var products : MutableList<ProductModel> = mutableListOf()
    lateinit var cartAdapter: CartAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        cartManager = CartManager(this)
        // Loaded before the adapter is built on the next lines, because the adapter is handed this
        // list.
        products = cartManager.getCart()
        recyclerView = findViewById(R.id.recycler_view)
        cartAdapter = CartAdapter(this, products, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = cartAdapter
        total_tv = findViewById(R.id.total_tv)
        price_tv = findViewById(R.id.price_tv)
        discount_tv = findViewById(R.id.discount_tv)
        delivery_tv = findViewById(R.id.delivery_tv)
        proceed_button = findViewById(R.id.proceed_button)
        back_iv = findViewById(R.id.back_iv)
        no_item_tv = findViewById(R.id.no_item_tv)
        // Sets the empty-cart message from the loaded rows before the first totals are written.
        checkProducts()
        cartAdapter.notifyDataSetChanged()
        // Both labels get the same sum, concatenated as a Double; rows of 120 × 3 and 50 × 1 show
        // "₹ 410.0".
        price_tv.text = "₹ "+ calculateTotalPrice(products)
        total_tv.text = "₹ "+calculateTotalPrice(products)
        clickListener()
    }

    fun clickListener(){
        back_iv.setOnClickListener {
            finish()
        }
        proceed_button.setOnClickListener {
            // With no rows, a short toast is shown instead of opening checkout.
            if (products.size > 0){
                val intent = Intent(this,CheckoutActivity::class.java)
                startActivity(intent)
            }
            else{
                Toast.makeText(this,"Cart is empty. Please add some products to cart to proceed.",Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onItemClick(product: ProductModel) {
        TODO("Not yet implemented")
    }

    override fun onMinusClick(forIndex: Int) {
        // Acts only while quantity is above 1, so a tap at quantity 1 changes nothing and the row
        // leaves only through delete.
        if (products[forIndex].quantity > 1){
            // The store is updated by product id before the local row, so both move together.
            cartManager.decreaseQuantity(products[forIndex].id)
            products[forIndex].quantity -= 1
            if (products[forIndex].quantity <=0){
                products.remove(products[forIndex])
            }
            checkProducts()
            cartAdapter.notifyDataSetChanged()
            price_tv.text = "₹ "+ calculateTotalPrice(products)
            total_tv.text = "₹ "+calculateTotalPrice(products)
        }
    }

    override fun onPlusClick(forIndex: Int) {
        // No upper bound: quantity 3 becomes 4 both in the store and in the local row.
        cartManager.increaseQuantity(products[forIndex].id)
        products[forIndex].quantity += 1
        cartAdapter.notifyDataSetChanged()
        price_tv.text = "₹ "+ calculateTotalPrice(products)
        total_tv.text = "₹ "+calculateTotalPrice(products)
        checkProducts()
    }

    override fun onDeleteClick(forIndex: Int) {
        // The product id is read before the local removal, since removing the row shifts every
        // later row down by one.
        cartManager.removeFromCart(products[forIndex].id)
        products.remove(products[forIndex])
        cartAdapter.notifyDataSetChanged()
        price_tv.text = "₹ "+ calculateTotalPrice(products)
        total_tv.text = "₹ "+calculateTotalPrice(products)
        checkProducts()
    }

    /**
     * Each price is multiplied by its quantity, cents included; price 120 and quantity 3 add
     * 360.0.
     */
    private fun calculateTotalPrice(cartItems: List<ProductModel>): Double {
        var totalPrice = 0.0
        // An empty cart returns 0.0, shown as "₹ 0.0".
        for (item in cartItems) {
            totalPrice += item.price.toDouble() * item.quantity
        }
        return totalPrice
    }

    /**
     * Only the visibility of the empty-cart message depends on this; the list itself is left as it
     * is.
     */
    private fun checkProducts(){
        if (products.size > 0){
            no_item_tv.visibility = View.GONE
        }else{
            no_item_tv.visibility = View.VISIBLE
        }
    }
}
