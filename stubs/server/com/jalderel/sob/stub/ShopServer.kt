// Stand-in for the shop's WordPress/WooCommerce server, which can't be had here. It serves, in
// process on 127.0.0.1, exactly the calls in WooCommerceApiService (wc/v3 with a Basic
// Authorization header, and the shop's own sob/v1 login and register) from catalogue.json and what
// it is sent, and the payment page. The payment page is a billing stand-in: it answers unpaid
// unless test code sets `paidWith`.
package com.jalderel.sob.stub

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

typealias Json = MutableMap<String, Any?>

object ShopServer {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val catalogue: Json = gson.fromJson(
        ShopServer::class.java.classLoader!!.getResource("catalogue.json")!!.readText(), Json::class.java
    )
    private val categories = catalogue["categories"] as List<Json>
    private val products = catalogue["products"] as List<Json>
    val users = mutableListOf<Json>()
    val orders = mutableListOf<Json>()

    /** Tracking id and bank reference the payment page reports; null (unpaid) unless test code sets it. */
    var paidWith: Pair<String, String>? = null

    private val server = MockWebServer()

    /** Starts the stand-in once and points the app's address setting at it. */
    val url: String by lazy {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@ShopServer) { answer(request) }
        }
        server.start()
        server.url("/").toString().also { System.setProperty("sob.shop.url", it) }
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val requestUrl = request.requestUrl!!
        val path = requestUrl.encodedPath.removePrefix("/")
        val query = { name: String -> requestUrl.queryParameter(name) }
        val perPage = query("per_page")?.toInt() ?: 10
        if (path.startsWith("wp-json/wc/v3/") && request.getHeader("Authorization")?.startsWith("Basic ") != true) {
            return error(401, "woocommerce_rest_cannot_view", "Sorry, you cannot list resources.")
        }
        val id = path.substringAfterLast("/").toLongOrNull()
        return when {
            path == "ccavenue/" -> paymentPage(query("orderid"), query("amount"))
            path == "wp-json/sob/v1/sob_authenticate_user" -> login(form(request))
            path == "wp-json/sob/v1/sobcreateuser" -> register(form(request))
            path == "wp-json/wc/v3/products/categories" -> json(categories.take(perPage))
            // The search here matches only the product name, case-insensitively. WooCommerce's
            // search also looks at product descriptions.
            path == "wp-json/wc/v3/products" -> json(products.filter { product ->
                (query("category") == null || (product["categories"] as List<Json>).any { it["id"].toString() == query("category") }) &&
                    (query("search") == null || (product["name"] as String).contains(query("search")!!, ignoreCase = true)) &&
                    (query("on_sale") == null || product["on_sale"].toString() == query("on_sale"))
            }.take(perPage))
            path.startsWith("wp-json/wc/v3/products/") -> found(products.find { it["id"] == id })
            path.startsWith("wp-json/wc/v3/customers/") -> found(customer(id))
            path == "wp-json/wc/v3/orders" && request.method == "POST" -> placeOrder(gson.fromJson(request.body.readUtf8(), Json::class.java))
            // WooCommerce pages orders 10 at a time by default, but here per_page is ignored and
            // all of the customer's orders come back, newest first.
            path == "wp-json/wc/v3/orders" -> json(orders.filter { it["customer_id"].toString() == query("customer") }.reversed())
            path.startsWith("wp-json/wc/v3/orders/") && request.method == "PUT" ->
                found(orders.find { it["id"] == id }?.apply { updateOrder(this, gson.fromJson(request.body.readUtf8(), Json::class.java)) })
            else -> error(404, "rest_no_route", "No route was found matching the URL and request method.")
        }
    }

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun login(form: Map<String, String>): MockResponse {
        val user = users.find { it["username"] == form["username_or_email"] || it["email"] == form["username_or_email"] }
        if (user == null || user["password"] != form["password"]) {
            return error(403, "invalid_login", "Invalid username or password.")
        }
        return json(mapOf("id" to user["id"]))
    }

    private fun register(form: Map<String, String>): MockResponse {
        if (users.any { it["username"] == form["username"] || it["email"] == form["email"] }) {
            return error(400, "registration_error", "The username or email is already registered.")
        }
        val user: Json = form.toMutableMap()
        user["id"] = users.size + 1L
        users.add(user)
        return json(mapOf("id" to user["id"]))
    }

    private fun customer(id: Long?): Json? {
        val user = users.find { it["id"] == id } ?: return null
        val billing: Json = mutableMapOf(
            "first_name" to user["first_name"], "last_name" to user["last_name"], "email" to user["email"],
            "address_1" to "", "address_2" to "", "city" to "", "state" to "", "postcode" to "", "country" to "", "phone" to ""
        )
        val lastBilling = orders.lastOrNull { it["customer_id"] == id }?.get("billing") as Json?
        lastBilling?.filterKeys { it in listOf("address_1", "address_2", "city", "state", "postcode", "country", "phone") }?.let { billing.putAll(it) }
        return mutableMapOf("id" to id, "username" to user["username"], "email" to user["email"],
            "first_name" to user["first_name"], "last_name" to user["last_name"], "billing" to billing)
    }

    private fun placeOrder(request: Json): MockResponse {
        val lineItems = (request["line_items"] as List<Json>).map { item ->
            val product = products.find { it["id"] == item["product_id"] }
                ?: return error(400, "woocommerce_rest_invalid_product_id", "Invalid product ID.")
            val total = (product["price"] as String).toLong() * (item["quantity"] as Long)
            item + mapOf("name" to product["name"], "price" to product["price"], "total" to total.toString())
        }
        val order: Json = request.toMutableMap()
        order["id"] = 1000L + orders.size + 1
        order["line_items"] = lineItems
        order["total"] = lineItems.sumOf { (it["total"] as String).toLong() }.toString()
        order["date_created"] = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()
        // A set_paid of true sent when the order is created is overwritten with false here, and no
        // status is set. WooCommerce marks such an order paid, and otherwise gives it the status
        // pending.
        order["set_paid"] = false
        orders.add(order)
        return json(order)
    }

    private fun updateOrder(order: Json, update: Json) {
        listOf("payment_method", "payment_method_title", "transaction_id", "set_paid").forEach { key ->
            if (update.containsKey(key)) order[key] = update[key]
        }
        if (update["set_paid"] == true) {
            order["status"] = "processing"
            order["date_paid"] = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()
        }
        order["meta_data"] = (order["meta_data"] as List<*>? ?: emptyList<Any>()) + (update["meta_data"] as List<*>? ?: emptyList<Any>())
    }

    private fun paymentPage(orderId: String?, amount: String?): MockResponse {
        val paid = paidWith?.let { (trackingId, bankRefNo) ->
            "<input type=\"hidden\" id=\"toastMessage\" value=\"tracking_id-$trackingId--bank_ref_no-$bankRefNo\">"
        } ?: ""
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><h1>Payment</h1><p>Order $orderId: ₹ $amount</p>$paid</body></html>")
    }

    private fun found(body: Any?) = if (body == null) error(404, "woocommerce_rest_invalid_id", "Invalid ID.") else json(body)

    private fun error(status: Int, code: String, message: String) =
        json(mapOf("code" to code, "message" to message, "data" to mapOf("status" to status))).setResponseCode(status)

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(body).replace("{shop}", url))
}
