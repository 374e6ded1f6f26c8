/*
 * Collects billing details for the saved cart, creates an order through the REST API, then takes
 * payment in an embedded WebView and writes the payment result back onto that order. onCreate
 * loads the cart from CartManager, shows the total, wires the state and city spinners and starts a
 * request that prefills the form from the stored customer. The proceed button runs checkFields,
 * which calls placeOrder; the order id from a successful response goes to openWebView, which
 * stores it in orderId and loads the payment page. When a loaded page exposes a non-empty
 * toastMessage field, MyWebViewClient parses it, calls updateTransaction against the stored
 * orderId and turns the button into a link to the orders screen.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.jalderel.sob.R
import com.jalderel.sob.Helper.CartManager
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.BillingDetails
import com.jalderel.sob.Model.Customer
import com.jalderel.sob.Model.InnerMetaData
import com.jalderel.sob.Model.LineItem
import com.jalderel.sob.Model.MainMeta
import com.jalderel.sob.Model.MetaData
import com.jalderel.sob.Model.OrderRequest
import com.jalderel.sob.Model.OrderResponse
import com.jalderel.sob.Model.OrderUpdate
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.Model.ShippingLine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckoutActivity : AppCompatActivity() {

    private lateinit var sharedPreferencesManager: SharedPreferenceManager
    lateinit var proceed_button: Button
    lateinit var cartManager: CartManager
    var products = mutableListOf<ProductModel>()
    lateinit var back_iv: ImageView
    lateinit var total_tv: TextView
    /**
     * Set by openWebView and read by updateTransaction, so it stays 0 until an order has been
     * created.
     */
    var orderId:Long = 0L




    /**
     * Hosts the payment page, while webViewPop receives any window that page's script opens
     * through MyWebChromeClient.
     */
    val webView: WebView by lazy {
        findViewById(R.id.webView)
    }
    val webViewPop: WebView by lazy {
        findViewById(R.id.webViewPop)
    }


    val fname_et: EditText by lazy {
        findViewById(R.id.fname_et)
    }
    val lname_et: EditText by lazy {
        findViewById(R.id.lname_et)
    }
    val email_et: EditText by lazy {
        findViewById(R.id.email_et)
    }
    val phone_et: EditText by lazy {
        findViewById(R.id.phone_et)
    }
    val address_et: EditText by lazy {
        findViewById(R.id.address_et)
    }

    val city_et: Spinner by lazy {
        findViewById(R.id.city_et)
    }

    val state_et: Spinner by lazy {
        findViewById(R.id.state_et)
    }


    val pin_et: EditText by lazy {
        findViewById(R.id.pin_et)
    }

    /**
     * Starting values that are replaced once the spinners report a selection; checkFields reads
     * these fields rather than the spinners themselves.
     */
    var selectedStateCode = "PB" // Default to Punjab's code
    var selectedCity = "Panchkula" // Default to Panchkula

    /**
     * states, stateCode and cities are parallel by index: the state spinner's position indexes all
     * three, so a new state needs an entry at the same index in each.
     */
    private val states = arrayOf("Haryana", "Punjab", "Chandigarh","Other State")

    // Define a corresponding arr with state codes
    private val stateCode = arrayOf("HR", "PB", "CH","N/A")

    /**
     * Holds whichever city list the state listener last chose; the city listener indexes it by
     * spinner position, so it must match the adapter's contents.
     */
    var cityArray: MutableList<String> = mutableListOf("Panchkula")

    /**
     * Each entry's "cities" value is later cast to MutableList<String>, so it must stay that type.
     */
    val cities = listOf(
        mapOf(
            "state" to "Haryana",
            "stateCode" to "HR",
            "cities" to mutableListOf("Panchkula", "Other City")
        ),
        mapOf(
            "state" to "Punjab",
            "stateCode" to "PB",
            "cities" to mutableListOf("Mohali", "Kharar", "Zirakpur", "Derabasi", "Other City")
        ),
        mapOf(
            "state" to "Chandigarh",
            "stateCode" to "CH",
            "cities" to mutableListOf("Chandigarh", "Other City")
        ),
        mapOf(
            "state" to "Other State",
            "stateCode" to "N/A",
            "cities" to mutableListOf("")
        )
    )
    /**
     * Steps run in order: the cart and total first, then the button listeners, then both spinners,
     * and finally the asynchronous customer prefill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        sharedPreferencesManager = SharedPreferenceManager(this)


        cartManager = CartManager(this)


        // This snapshot is used for the displayed total, the order's line items and the payment
        // amount, and it is not reloaded while the screen is open.
        products = cartManager.getCart()

        total_tv = findViewById(R.id.total_tv)
        proceed_button = findViewById(R.id.proceed_button)
        back_iv = findViewById(R.id.back_iv)

        // For example, one item priced "100" with quantity 2 plus one priced "50" with quantity 1
        // sums to 250.0 and shows as "₹ 250.0".
        total_tv.text = "₹ "+calculateTotalPrice(products).toString()


        clickListener()
        // Set up the city Spinner
        val cityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, cityArray)
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        city_et.adapter = cityAdapter

        // Set up the State Spinner
        val stateAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, states)
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        state_et.adapter = stateAdapter

        // Handle State selection
        state_et.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The popup does not stop this handler, so the state code and city list are still
                // updated for "Other State".
                if (states[position] == "Other State"){
                    showPopup()
                }
                // Get the selected state's code
                selectedStateCode = stateCode[position]

                // Update the city Spinner based on the selected state
                cityArray = cities.getOrNull(position)?.get("cities") as MutableList<String>
                // The adapter's contents are replaced with a copy, so later clear() calls empty
                // only the adapter's storage and never the lists held inside cities.
                cityAdapter.clear()
                cityAdapter.addAll(ArrayList(cityArray))
                cityAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Handle city selection
        city_et.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // This lookup matches the visible item because the adapter was refilled from the
                // same cityArray list.
                if (cityArray[position] == "N/A") {
                    showPopup()
                }
                // Get the selected city's name
                selectedCity = cityArray[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // The request is asynchronous, so the fields can be edited before the prefill arrives and
        // may then be overwritten by setValues.
        getCustomerData()

    }


    /**
     * Back closes this screen; proceed only validates here, and the order is created from inside
     * checkFields.
     */
    fun clickListener() {


        back_iv.setOnClickListener {
            finish()
        }
        proceed_button.setOnClickListener {
            checkFields()
        }
    }


    /**
     * Looks up the customer by the stored "userId"; on failure or an empty body it only dismisses
     * the progress dialog, leaving the fields blank for manual entry.
     */
    fun getCustomerData(){
        Utils.displayProgressDialog(applicationContext)
        val apiService = RetrofitClient.apiService
        apiService.getCustomer(sharedPreferencesManager.getLong("userId")).enqueue(object :
            Callback<Customer> {
            override fun onResponse(call: Call<Customer>, response: Response<Customer>) {
                Utils.stopProgressDialog()
                if (response.body() != null){
                    response.body()?.let { setValues(it) }

                }
            }

            override fun onFailure(call: Call<Customer>, t: Throwable) {
                Utils.stopProgressDialog()
            }
        })
    }
    /**
     * Checks the fields in a fixed order and stops at the first empty one with a toast; an
     * unsupported region shows the popup, and only input that passes every check reaches
     * placeOrder.
     */
    fun checkFields(){
        val firstName = fname_et.text.toString()
        val lastName =lname_et.text.toString()
        val email = email_et.text.toString()
        val phone = phone_et.text.toString()
        val address = address_et.text.toString()
        val city = selectedCity
        val state = selectedStateCode
        val pin = pin_et.text.toString()


        if (firstName.isEmpty()){
            Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show()
        }else if(lastName.isEmpty()){
            Toast.makeText(this, "Please enter last name", Toast.LENGTH_SHORT).show()
        }else if(email.isEmpty()){
            Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show()
        }else if(phone.isEmpty()){
            Toast.makeText(this, "Please enter phone", Toast.LENGTH_SHORT).show()
        }else if(address.isEmpty()){
            Toast.makeText(this, "Please enter address", Toast.LENGTH_SHORT).show()
        }else if(city.isEmpty()){
            Toast.makeText(this, "Please enter city", Toast.LENGTH_SHORT).show()
        }else if(state.isEmpty()){
            Toast.makeText(this, "Please enter state", Toast.LENGTH_SHORT).show()
        }else if(pin.isEmpty()){
            Toast.makeText(this, "Please enter pin", Toast.LENGTH_SHORT).show()
        }else if (state == "N/A" || city == "N/A" || city == "Other City"){

            showPopup()

        } else{
            placeOrder(firstName,lastName,email,phone,address,city,state,pin)
        }


    }


    /**
     * Stores the order id for updateTransaction before any page loads, because the result handler
     * depends on it.
     */
    fun openWebView(orderId:Long){
        this.orderId = orderId

        // Recomputed the same way as the displayed total, so the page receives the amount the user
        // saw.
        val orderAmount = calculateTotalPrice(products)

        // Hiding the button also arms the check in onPageFinished, which acts only while the
        // button is not visible.
        proceed_button.visibility = View.GONE
        webView.visibility = View.VISIBLE

        webView.webViewClient = MyWebViewClient()
        webView.webChromeClient = MyWebChromeClient()

        webView.settings.javaScriptEnabled = true
        // Multiple windows plus automatic window opening let the page's popups reach
        // onCreateWindow instead of being dropped.
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        // The Double is appended as-is, so an amount of 250.0 and order 1234 produce
        // "amount=250.0&orderid=1234".
        val url = RetrofitClient.SHOP_URL + "ccavenue/?amount="+orderAmount+"&orderid="+orderId
        webView.loadUrl(url)

    }


    inner class MyWebViewClient : WebViewClient() {
        /**
         * Loading the request itself and returning true keeps every navigation inside this WebView
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Load the URL within the WebView
            view?.loadUrl(request?.url.toString())
            return true
        }

        /**
         * Runs after each page load; the script's result arrives JSON-encoded, so surrounding
         * quotes are stripped and a null result reaches this code as the text null, which the
         * check below excludes.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // Extract the value of the input field with id "toastMessage"
            webView.evaluateJavascript("(function() { return document.getElementById('toastMessage').value; })();") { value ->
                val message = value?.trim()?.removeSurrounding("\"")
                if (message.isNullOrEmpty()) {
                    // The toast message is null, empty, or only contains spaces.
                    println("The toast message is null, empty, or contains only whitespace.")
                } else {
                    println("The toast message is: $message")

                    // The button's visibility works as a once-only flag: after the first message
                    // it is visible, so later page loads skip the update.
                    if (message != "null" && !message.isNullOrEmpty() && !message.isBlank() && proceed_button.visibility != View.VISIBLE){
                        proceed_button.visibility = View.VISIBLE
                        proceed_button.setText("Go To Orders")
                        proceed_button.setOnClickListener { moveToOrder() }
                        webViewPop.visibility = View.GONE

                        val transaction = parseKeyValuePairs(message)

                        // A missing key yields the text "null", because calling toString on a null
                        // map value returns that string.
                        updateTransaction(transaction["tracking_id"].toString(),transaction["bank_ref_no"].toString())
                    }
                }
            }
        }

        /**
         * Splits on "--" into pairs and each pair on "-"; for example
         * "tracking_id-123--bank_ref_no-ABC" gives tracking_id=123 and bank_ref_no=ABC. A part
         * with no hyphen, or whose value itself contains one, is dropped, and a repeated key keeps
         * its last value.
         */
        fun parseKeyValuePairs(input: String): Map<String, String> {
            val keyValuePairs = mutableMapOf<String, String>()

            // Split the input string using double hyphens
            val parts = input.split("--")

            // Filter out empty parts
            val nonEmptyParts = parts.filter { it.isNotBlank() }

            // Iterate through the non-empty parts
            for (part in nonEmptyParts) {
                val keyValue = part.split("-")

                if (keyValue.size == 2) {
                    val key = keyValue[0].trim()
                    val value = keyValue[1].trim()

                    // Add the key-value pair to the map
                    keyValuePairs[key] = value
                }
            }

            return keyValuePairs
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Hands webViewPop to the transport so the new window renders there; its plain
         * WebViewClient keeps that window's navigation inside webViewPop, and sendToTarget
         * completes the handoff.
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // When a new window is requested, display it in webViewPop.

            val transport = resultMsg?.obj as WebView.WebViewTransport
            transport.webView = webViewPop

            val webSettings = webViewPop.settings
            webSettings.javaScriptEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.setSupportMultipleWindows(true)
            webSettings.useWideViewPort = false

            webViewPop.webViewClient = object : WebViewClient() {
            }

            resultMsg.sendToTarget()
            return true
        }

        /**
         * Confirms the alert at once without displaying anything, so the page's script continues
         * and the user never sees the message.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Handle JavaScript alert() if needed
            result?.confirm()
            return true
        }
    }


    /**
     * Builds line items from the cart, wraps them in one order request with the entered address
     * and sends it; the order's id then drives the payment step.
     */
    fun placeOrder(firstName:String,lastName:String,email:String,phone:String,address:String,city:String,state:String,pin:String) {

        Utils.displayProgressDialog(this)
        val apiService = RetrofitClient.apiService


        val lineItems = products.map { product ->
            // Assuming product has an id, quantity, variant_id, and metadata
            val productId = product.id
            val quantity = product.quantity
            // The first variation, or null when the product has none.
            val variantId = product.variations.getOrNull(0)

            var gst = ""
            var hsn = ""

            // The "_wapf_fieldgroup" value is read as a map whose "fields" list holds label and
            // options maps; a field labelled "GST" sets gst from options "default", and any other
            // label sets hsn, so the last such field wins.
            val fieldGroup =
                product.meta_data.find { it.key == "_wapf_fieldgroup" }

            if (fieldGroup != null) {
                val fieldGroupValue = fieldGroup.value


                val fields = (fieldGroupValue as? Map<*, *>)?.get("fields") as? List<*>
                Log.d("fidle array", fields.toString())
                fields?.forEach { field ->
                    val fieldMap = field as? Map<*, *>?


                    val label = fieldMap?.get("label") as? String


                    if (label == "GST") {
                        val options = fieldMap?.get("options") as? Map<*, *>?

                        gst = options?.get("default") as? String ?: ""


                    } else {
                        val options = fieldMap?.get("options") as? Map<*, *>?

                        hsn = options?.get("default") as? String ?: ""


                    }

                }
            }


                // Both entries are always sent, holding empty strings when the field group or a
                // value was missing or had an unexpected type.
                val innerMetaDataList = listOf(
                    InnerMetaData(
                        "GST",
                        gst,
                        "GST",
                        gst
                    ),
                InnerMetaData(
                "HSN Code",
                hsn,
                "HSN Code",
                hsn
            ))





            LineItem(productId, quantity, variantId, innerMetaDataList)
        }


        // Create the shipping_lines
        val shippingLines = listOf(
            ShippingLine(
                method_id = "Flat Rate",
                description = "flat_rate",
                total = "0"
            )
        )

        // Create the meta_data
        val metaData = listOf(
            MainMeta(
                key = "source",
                value = "shop_android"
            )
        )

        // The stored Long is narrowed to Int, so a value above Int.MAX_VALUE would wrap.
        val customerId = sharedPreferencesManager.getLong("userId").toInt()

        // Billing and shipping are built from the same input, with country fixed to "IN" and
        // status set to "processing".
        val orderRequest = OrderRequest(
            customer_id = customerId,
            status = "processing",
            billing = BillingDetails(
                first_name = firstName,
                last_name = lastName,
                address_1 = address,
                address_2 = "",
                city = city,
                state = state,
                postcode = pin,
                country = "IN",
                email = email,
                phone = phone
            ),
            shipping = BillingDetails(
                first_name = firstName,
                last_name = lastName,
                address_1 = address,
                address_2 = "",
                city = city,
                state = state,
                postcode = pin,
                country = "IN",
                email = email,
                phone = phone
            ),
            line_items = lineItems,
            shipping_lines = shippingLines,
            meta_data = metaData
        )




        apiService.placeOrder(orderRequest).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                Utils.stopProgressDialog()

                // A successful response with an empty body only dismisses the dialog and does not
                // open the payment page.
                if (response.isSuccessful) {
                    val orderResponse = response.body()

                    orderResponse?.let {

                        openWebView(it.id)
                    }
                } else {

                    showToast("Failed to place order. Error code: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {

                Utils.stopProgressDialog()
                showToast("Failed to place order. Error: ${t.message}")
            }
        })
    }


    private fun calculateTotalPrice(cartItems: List<ProductModel>): Double {
        var total = 0.0
        for (cartItem in cartItems) {

            total += (cartItem.price.toDouble()* cartItem.quantity)

        }
        return total
    }



    /**
     * Clears the cart only after payment has been reported; this screen is not finished, so it
     * remains on the back stack.
     */
    private fun moveToOrder(){

        cartManager.clearCart()
        val intent = Intent(this, OrdersActivity::class.java)
        startActivity(intent)
    }


    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Marks the order stored in orderId as paid with set_paid true and records the tracking id
     * both as transaction_id and in meta data; only failures produce a message.
     */
    private fun updateTransaction(transaction_id:String,bankRefNo:String){
        Utils.displayProgressDialog(applicationContext)
        val apiService = RetrofitClient.apiService



        val callToUpdateTran = apiService.updateOrder(
            orderId.toString(),
            OrderUpdate(
                payment_method = "ccavenue",
                payment_method_title = "CCAvenue",
                transaction_id = transaction_id,
                set_paid = true,
                meta_data = listOf(
                    MetaData(
                        key = "CCAvenue Tracking ID",
                        value = transaction_id
                    ),MetaData(
                        key = "CCAvenue Bank Ref No",
                        value = bankRefNo
                    )
                )
            )
        )

        callToUpdateTran.enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                Utils.stopProgressDialog()
                if (!response.isSuccessful) {
                    showToast("Failed to update payment. Error code: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                Utils.stopProgressDialog()
                showToast("Failed to update payment. Error: ${t.message}")
            }
        })

    }


    /**
     * The dialog cannot be dismissed, so the user has to choose one of its two buttons.
     */
    private fun showPopup() {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("OH OH!")
            builder.setMessage("This app works only in some cities. If you want to order from any other city, please go to our website and order.")

            builder.setPositiveButton("Open Website") { dialog, which ->
                openWebsite("https://www.shop.example")
            }

            builder.setNegativeButton("Move to Home") { dialog, which ->
                moveToHome()
            }

            builder.setCancelable(false)
            builder.show()
        }

        /**
         * Hands the address to any app that handles ACTION_VIEW for it.
         */
        private fun openWebsite(url: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }

        /**
         * Finishing here takes this checkout screen off the back stack after going home.
         */
        private fun moveToHome() {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }


    /**
     * Fills only the text fields from the customer's billing data; the state and city spinners
     * keep their current selection.
     */
    fun setValues(customer:Customer){
        fname_et.setText(customer.billing.first_name)
        lname_et.setText(customer.billing.last_name)
        email_et.setText(customer.billing.email)
        phone_et.setText(customer.billing.phone)
        address_et.setText(customer.billing.address_1)
        pin_et.setText(customer.billing.postcode)
    }
}
