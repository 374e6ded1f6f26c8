/*
 * Robolectric tests for the cart and checkout: cart quantities and totals, placing an order with
 * the form's billing data, the payment page result reaching the app through the WebView, the
 * payment update, rejection of other states, and the orders list and detail. ShopServer's recorded
 * orders are read to check what the app sent and are edited to force failures. finishPage plays
 * the WebView's part, because Robolectric's WebView neither loads pages nor runs scripts.
 */
package com.jalderel.sob

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Activity.CartActivity
import com.jalderel.sob.Activity.CheckoutActivity
import com.jalderel.sob.Activity.HomeActivity
import com.jalderel.sob.Activity.OrderDetailActivity
import com.jalderel.sob.Activity.OrdersActivity
import com.jalderel.sob.Helper.CartManager
import com.jalderel.sob.Model.Order
import com.jalderel.sob.stub.ShopServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutTest : ShopTest() {
    /**
     * A getter, so each use reads the cart afresh from storage.
     */
    private val cart get() = CartManager(app)

    private fun fillCart() {
        // Cotton once and Polo twice, so the cart's totals work out to 399 + 2 × 699 = 1797.
        cart.addToCart(product("Cotton").apply { quantity = 1 })
        cart.addToCart(product("Polo").apply { quantity = 2 })
    }

    /** A new user with a filled cart at checkout, the form pre-filled from the stand-in's customer. */
    private fun checkoutAs(username: String): Pair<Long, CheckoutActivity> {
        val userId = signUp(username)
        fillCart()
        val checkout = start<CheckoutActivity>()
        // The form is filled from a customer fetched asynchronously, so a non-empty first name
        // marks that load as done.
        waitFor { checkout.fname_et.text.isNotEmpty() }
        return userId to checkout
    }

    /** The WebView's part: load the page from the stand-in, paid with [paidWith] if given, and answer the app's script with input#toastMessage. */
    private fun finishPage(checkout: CheckoutActivity, paidWith: Pair<String, String>? = null) {
        // Robolectric records the URL the app asked to load instead of loading it.
        val url = shadowOf(checkout.webView).lastLoadedUrl
        // paidWith is set only around this fetch and reset in finally, so a failed fetch cannot
        // leak a payment into later tests.
        ShopServer.paidWith = paidWith
        val page = try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        } finally {
            ShopServer.paidWith = null
        }
        // Tells the app the page finished, which makes it evaluate its script; the shadow keeps
        // that script's callback.
        checkout.webView.webViewClient.onPageFinished(checkout.webView, url)
        // Extracts the value attribute of input#toastMessage from the page, or null when there is
        // none.
        val value = Regex("id=\"toastMessage\" value=\"([^\"]*)\"").find(page)?.groupValues?.get(1)
        // evaluateJavascript delivers JSON, so a string arrives quoted and a missing value as the
        // text null; the app gets the same shape here.
        shadowOf(checkout.webView).lastEvaluatedJavascriptCallback.onReceiveValue(value?.let { "\"$it\"" } ?: "null")
    }

    @Test
    fun cartChangesQuantitiesAndTotals() {
        fillCart()
        val activity = start<CartActivity>()
        val list = activity.recyclerView
        // The cart total is shown as a floating-point number: 399 + 2 × 699 = 1797.0.
        assertEquals("₹ 1797.0", activity.total_tv.text.toString())
        list.item(0).findViewById<View>(R.id.plus_tv).performClick()
        // Polo goes from 2 to 1, and the second minus is refused at 1, as the quantities below
        // show.
        repeat(2) { list.item(1).findViewById<View>(R.id.minus_tv).performClick() }
        assertEquals(listOf(2, 1), cart.getCart().map { it.quantity })
        // 2 × 399 + 699 = 1497.
        assertEquals("₹ 1497.0", activity.price_tv.text.toString())
        activity.proceed_button.performClick()
        assertEquals(CheckoutActivity::class.java.name, nextStarted().component!!.className)
        // Deleting the first row removes Cotton, leaving 1 × 699.
        list.item(0).findViewById<View>(R.id.delete_iv).performClick()
        assertEquals("₹ 699.0", activity.total_tv.text.toString())
        list.item(0).findViewById<View>(R.id.delete_iv).performClick()
        assertEquals(emptyList<Any>(), cart.getCart())
        assertEquals(View.VISIBLE, activity.no_item_tv.visibility)
        // With an empty cart, proceed opens nothing and shows a toast instead.
        activity.proceed_button.performClick()
        assertEquals("Cart is empty. Please add some products to cart to proceed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkoutPlacesTheOrderAndPaysOnline() {
        val (userId, checkout) = checkoutAs("gita")
        // Names and email come pre-filled from the customer's billing data, while phone, address
        // and pin must still be typed.
        assertEquals(listOf("Asha", "Rao", "gita@mail.example"), listOf(checkout.fname_et, checkout.lname_et, checkout.email_et).map { it.text.toString() })
        checkout.proceed_button.performClick()
        // Phone is the first empty field checked, so its message comes first.
        assertEquals("Please enter phone", ShadowToast.getTextOfLatestToast())
        checkout.phone_et.setText("9876543210")
        checkout.address_et.setText("12 Mall Road")
        checkout.pin_et.setText("134109")
        checkout.proceed_button.performClick()
        // The order is posted before the payment page is shown, so the page becoming visible means
        // it has been sent.
        waitFor { checkout.webView.visibility == View.VISIBLE }

        // The order the app posted, read back as maps of raw JSON values.
        val order = ShopServer.orders.single { it["customer_id"] == userId }
        val items = order["line_items"] as List<Map<String, Any?>>
        assertEquals(listOf(101L, 102L), items.map { it["product_id"] })
        // The simple product sends a null variation id and the variable one sends its variation.
        assertEquals(listOf(null, 1021L), items.map { it["variation_id"] })
        assertEquals(listOf("5", "6109"), (items[0]["meta_data"] as List<Map<String, Any?>>).map { it["value"] })
        // The order total matches the cart: 399 + 2 × 699 = 1797.
        assertEquals("1797", order["total"])
        assertEquals("Flat Rate", (order["shipping_lines"] as List<Map<String, Any?>>).single()["method_id"])
        assertEquals("source", (order["meta_data"] as List<Map<String, Any?>>).single()["key"])
        assertEquals(listOf("HR", "Panchkula"), (order["billing"] as Map<*, *>).let { listOf(it["state"], it["city"]) })

        // A page without payment data only hides the proceed button.
        finishPage(checkout)
        assertEquals(View.GONE, checkout.proceed_button.visibility)
        // A page carrying a transaction id and a second id makes the app send the payment update,
        // which changes the recorded order.
        finishPage(checkout, "T123" to "B456")
        waitFor { order["set_paid"] == true }
        assertEquals("T123", order["transaction_id"])
        // The second id is appended as the last metadata entry of the order.
        assertEquals("B456", (order["meta_data"] as List<Map<String, Any?>>).last()["value"])
        assertEquals("Go To Orders", checkout.proceed_button.text.toString())
        checkout.proceed_button.performClick()
        assertEquals(OrdersActivity::class.java.name, nextStarted().component!!.className)
        // A completed payment empties the cart.
        assertEquals(emptyList<Any>(), cart.getCart())

        // A second checkout pre-fills the address and pin saved by the previous order.
        val again = start<CheckoutActivity>()
        waitFor { again.address_et.text.isNotEmpty() }
        assertEquals("12 Mall Road 134109", again.address_et.text.toString() + " " + again.pin_et.text)
    }

    @Test
    fun aFailedPaymentUpdateIsShown() {
        val (userId, checkout) = checkoutAs("uma")
        listOf(checkout.phone_et, checkout.address_et, checkout.pin_et).forEach { it.setText("160101") }
        checkout.proceed_button.performClick()
        waitFor { checkout.webView.visibility == View.VISIBLE }
        // With the recorded order deleted, the payment update targets a missing order, so the
        // server answers 404 and the app shows that code.
        ShopServer.orders.removeIf { it["customer_id"] == userId }
        finishPage(checkout, "T9" to "B9")
        waitFor { ShadowToast.getTextOfLatestToast() == "Failed to update payment. Error code: 404" }
    }

    @Test
    fun checkoutRefusesOtherStates() {
        val checkout = checkoutAs("hari").second
        // Choosing the state at index 3, one the checkout does not accept, brings up a dialog.
        checkout.state_et.setSelection(3)
        // The dialog's negative button leaves checkout, finishing it and opening home.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { checkout.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun ordersListTheUsersOrdersAndTheirDetail() {
        val (userId, checkout) = checkoutAs("lata")
        listOf(checkout.phone_et, checkout.address_et, checkout.pin_et).forEach { it.setText("160101") }
        checkout.proceed_button.performClick()
        // Only the placed order is needed here, not payment, so the test waits until the server
        // has recorded it.
        waitFor { ShopServer.orders.any { it["customer_id"] == userId } }

        val orders = start<OrdersActivity>()
        val list = orders.recycler_view
        // The orders list must hold exactly this customer's one order.
        waitFor { list.adapter!!.itemCount == 1 }
        list.item(0).performClick()
        val intent = nextStarted()
        // The tapped Order arrives parcelled, together with its line items.
        val order = intent.getParcelableExtra("orderResponse", Order::class.java)!!
        assertEquals(listOf("Cotton Tee", "Polo Tee"), order.lineItems.map { it.name })
        val detail = start<OrderDetailActivity>(intent)
        assertEquals("Full Name: Asha Rao", detail.name_tv.text.toString())
        // Order totals are shown as the server's string, 1797 without decimals, unlike the cart's
        // floating-point total.
        assertEquals("1797", detail.total_tv.text.toString())
        val lines = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // Polo's line total is 2 × 699 = 1398, read with the currency prefix removed.
        assertEquals("1398", lines.item(1).findViewById<TextView>(R.id.price_tv).text.toString().removePrefix("₹ "))
    }
}
