/*
 * Lists the signed-in customer's orders fetched from the server. onCreate attaches an adapter
 * backed by the activity's own mutable orders list. getOrders then sends an asynchronous Retrofit
 * request, and on success it appends the results to that same list and notifies the adapter. A
 * progress dialog covers the request and is stopped on both the response path and the failure
 * path.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Adapters.OrderAdapter
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.Order
import com.jalderel.sob.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrdersActivity : AppCompatActivity() {
    lateinit var back_iv: ImageView
    lateinit var recycler_view: RecyclerView
    private lateinit var orderAdapter: OrderAdapter
    private lateinit var sharedPreferencesManager: SharedPreferenceManager
    /**
     * orderAdapter is given this same list, so adding to it and then notifying the adapter is how
     * fetched orders reach the screen.
     */
    private val orders = mutableListOf<Order>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders)

        recycler_view = findViewById(R.id.recycler_view)
        orderAdapter = OrderAdapter(orders)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = orderAdapter

        back_iv = findViewById(R.id.back_iv)

        getOrders()
        setUpClickListener()
    }

    fun setUpClickListener() {
        back_iv.setOnClickListener {
            // Back opens HomeActivity as a new screen instead of finishing this one.
            startActivity(Intent(this,HomeActivity::class.java))
        }
    }


    fun getOrders() {
        Utils.displayProgressDialog(this)
        sharedPreferencesManager = SharedPreferenceManager(this)
        // The customer id is read as a long stored under the key "userId".
        val call = RetrofitClient.apiService.getOrdersByCustomer(sharedPreferencesManager.getLong("userId"))

        call.enqueue(object : Callback<List<Order>> {
            override fun onResponse(call: Call<List<Order>>, response: Response<List<Order>>) {
                Utils.stopProgressDialog()
                if (response.isSuccessful) {
                    // A successful response with no body counts as an empty list, so nothing is
                    // added.
                    val orders = response.body() ?: emptyList()
                    this@OrdersActivity.orders.addAll(orders)
                    orderAdapter.notifyDataSetChanged()
                } else {
                    // A non-2xx response only shows a toast with the HTTP status, e.g. "Error
                    // code: 404", and leaves the list unchanged.
                    Toast.makeText(this@OrdersActivity, "Failed to retrieve orders. Error code: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<List<Order>>, t: Throwable) {
                Utils.stopProgressDialog()
                Toast.makeText(this@OrdersActivity, "Failed to retrieve orders. Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

}
