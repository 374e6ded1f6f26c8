/*
 * Shows one order's billing details and its line items, taking the order from the intent that
 * launched the screen. onCreate loads the order, binds the views, builds the list adapter over the
 * order's lineItems, then wires the back button and fills the text fields. setData must run after
 * the views and the adapter are assigned, because it writes to them.
 */
package com.jalderel.sob.Activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Adapters.OrderProductAdapter
import com.jalderel.sob.Model.LineItems
import com.jalderel.sob.Model.Order
import com.jalderel.sob.R

class OrderDetailActivity : AppCompatActivity() {
    lateinit var order: Order
    lateinit var lineItems: List<LineItems>
    lateinit var back_iv: ImageView
    lateinit var name_tv: TextView
    lateinit var address_tv: TextView
    lateinit var city_tv: TextView
    lateinit var state_tv: TextView
    lateinit var phone_tv: TextView
    lateinit var email_tv: TextView
    lateinit var price_tv: TextView
    lateinit var total_tv: TextView
    lateinit var orderProductAdapter: OrderProductAdapter
    lateinit var recycler_view: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
         // The launching intent must carry a parcelable Order under the key "orderResponse"; if it
         // is absent, the !! throws and the activity fails to start.
         order = intent.getParcelableExtra("orderResponse", Order::class.java)!!
        lineItems = order.lineItems

        back_iv = findViewById(R.id.back_iv)
        name_tv = findViewById(R.id.name_tv)
        address_tv = findViewById(R.id.address_tv)
        city_tv = findViewById(R.id.city_tv)
        state_tv = findViewById(R.id.state_tv)
        email_tv = findViewById(R.id.email_tv)
        phone_tv = findViewById(R.id.phone_tv)
        price_tv = findViewById(R.id.price_tv)
        total_tv = findViewById(R.id.total_tv)
        recycler_view = findViewById(R.id.recycler_view)

        // The adapter is handed the order's own lineItems list, so the rows shown are exactly that
        // list.
        orderProductAdapter= OrderProductAdapter(lineItems)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = orderProductAdapter

        setUpClickListener()
        setData()



    }

    fun setUpClickListener(){
        // Back only finishes this activity, which returns to the screen that launched it.
        back_iv.setOnClickListener {
            finish()
        }

    }

    fun setData(){
        // Each field is a fixed label followed by billing values joined with spaces, e.g. first
        // name X and last name Y give "Full Name: X Y".
        name_tv.text = "Full Name: " + order.billings.firstName + " " + order.billings.lastName
        address_tv.text = "Address: " + order.billings.address1
        city_tv.text = "City: "+ order.billings.city + " " + order.billings.postcode
        state_tv.text = "State: "+ order.billings.state
        phone_tv.text = "Phone : "+ order.billings.phone
        email_tv.text ="Email : "+ order.billings.email
        total_tv.text = order.total
        orderProductAdapter.notifyDataSetChanged()


    }

}
