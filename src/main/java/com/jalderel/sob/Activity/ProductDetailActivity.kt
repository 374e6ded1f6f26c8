/*
 * Shows one product passed in through the launching Intent and lets the user add it to the cart
 * with a chosen quantity. onCreate binds the views, reads the product, then fills the screen and
 * wires the buttons in that order, so every lateinit view is set before any handler can run. The
 * plus and minus handlers keep the quantity field and product.quantity in step, so the product
 * handed to the cart carries the shown count. The cart badge is read from CartManager at start, on
 * every resume and after a successful add.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.jalderel.sob.Helper.CartManager
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.R

class ProductDetailActivity : AppCompatActivity() {

    /**
     * Quantity selected on this screen; starts at 1 and the minus handler never lets it drop below
     * 1.
     */
    private var quantity = 1

    lateinit var cartManager: CartManager
    lateinit var title_tv: TextView
    lateinit var main_iv: ImageView
    lateinit var product: ProductModel
    lateinit var itemcount_tv: TextView
    lateinit var badge_count: TextView
    lateinit var plus_tv: TextView
    lateinit var minus_tv: TextView
    lateinit var description_tv: TextView
    lateinit var rate_tv: TextView
    lateinit var regular_rate_tv: TextView
    lateinit var addcart_button: Button
    lateinit var cart_iv: ImageView
    lateinit var back_iv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)
        cartManager = CartManager(this)
        badge_count = findViewById(R.id.badge_count)
        title_tv = findViewById(R.id.title_tv)
        main_iv = findViewById(R.id.image_view)
        description_tv = findViewById(R.id.description_tv)
        rate_tv = findViewById(R.id.rate_tv)
        regular_rate_tv = findViewById(R.id.regular_rate_tv)
        minus_tv = findViewById(R.id.minus_tv)
        plus_tv = findViewById(R.id.plus_tv)
        itemcount_tv = findViewById(R.id.itemcount_tv)
        addcart_button = findViewById(R.id.addcart_button)
        cart_iv = findViewById(R.id.cart_iv)
        back_iv = findViewById(R.id.back_iv)

        // The caller must put a ProductModel under the key "product"; if it is missing the
        // non-null assertion throws and the screen fails to open.
        product = intent.getSerializableExtra("product", ProductModel::class.java)!!
        // Resets the quantity to match the starting value of the quantity field, whatever value
        // the passed product carried.
        product.quantity = 1
        checkCartCount()
        setValues()
        setClickListener()
    }

    /**
     * Refreshes the badge whenever the screen comes back to the front, such as on return from the
     * cart screen.
     */
    override fun onResume() {
        super.onResume()
        checkCartCount()
    }

    fun checkCartCount() {
        // The badge shows the number of entries returned by getCart, not the total quantity, and
        // is hidden entirely when that number is zero.
        if (cartManager.getCart().size > 0) {
            badge_count.visibility = View.VISIBLE
            badge_count.text = cartManager.getCart().size.toString()
        } else {
            badge_count.visibility = View.GONE
        }
    }

    fun setValues() {
        // Only the first image is loaded; with no images the image view keeps whatever the layout
        // gives it.
        if (product.images != null && product.images.isNotEmpty()) {
            Glide.with(this)
                .load(product.images.first().src)
                .into(main_iv)
        }

        title_tv.setText(product.name)
        // The price is concatenated as it is stored, after a currency symbol and two leading
        // spaces.
        rate_tv.setText("  \u20B9 " + product.price + "")
        // Renders the description's HTML markup as styled text rather than showing the raw tags.
        description_tv.setText(Html.fromHtml(product.description, Html.FROM_HTML_MODE_LEGACY))
        regular_rate_tv.setText("\u20B9 " + product.regular_price + " ")
        // Regular price is shown struck through
        regular_rate_tv.setPaintFlags(regular_rate_tv.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
    }

    fun setClickListener() {
        back_iv.setOnClickListener {
            finish()
        }
        cart_iv.setOnClickListener {
            startActivity(Intent(this, CartActivity::class.java))
        }
        addcart_button.setOnClickListener {
            addToCart()
        }
        minus_tv.setOnClickListener {
            decrementQuantity()
        }
        plus_tv.setOnClickListener {
            incrementQuantity()
        }
    }

    private fun addToCart() {
        // A product is matched by id, so a second tap does not add it again or change its stored
        // quantity.
        if (!cartManager.hasItem(product.id)) { // Check if product already exists in cart
            cartManager.addToCart(product)
            Toast.makeText(this, "Product added to cart", Toast.LENGTH_SHORT).show()
            checkCartCount()
        } else {
            Toast.makeText(this, "Product already in cart.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun incrementQuantity() {
        quantity++
        updateQuantityText()
    }

    private fun decrementQuantity() {
        // With quantity at 1 the tap is ignored, so the text and product are left unchanged.
        if (quantity > 1) {
            quantity--
            updateQuantityText()
        }
    }

    /**
     * Example: from 1, two plus taps give quantity 3, the field shows "3" and product.quantity
     * becomes 3 before any add to cart.
     */
    private fun updateQuantityText() {
        itemcount_tv.text = quantity.toString()
        product.quantity = quantity
    }
}
