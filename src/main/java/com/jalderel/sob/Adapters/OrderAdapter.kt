/*
 * Shows one row per order with its id, status, creation date and total, and opens
 * OrderDetailActivity with the whole Order parcelled into the intent when a row is tapped.
 */
package com.jalderel.sob.Adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Activity.OrderDetailActivity
import com.jalderel.sob.Model.Order
import com.jalderel.sob.R

class OrderAdapter(private val orders: List<Order>) : RecyclerView.Adapter<OrderAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val order_id: TextView = view.findViewById(R.id.order_id)
        val date_tv: TextView = view.findViewById(R.id.date_tv)
        val total_tv: TextView = view.findViewById(R.id.total_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Takes the context from the parent, so no context needs to be passed in.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_listitem_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = orders[position]
        // Builds the heading; for example, id 42 with status processing gives "Order #42
        // (processing)".
        holder.order_id.text = "Order #" + order.id + " (" + order.status + ")"
        // date_created is shown as the server's string, without reformatting.
        holder.date_tv.text = order.date_created
        holder.total_tv.text = "₹ " + order.total
        holder.itemView.setOnClickListener {
            val intent = Intent(it.context, OrderDetailActivity::class.java)
            // Order is Parcelable, so its billing and line items travel with it; the key must
            // match the one the detail screen reads.
            intent.putExtra("orderResponse", order)
            it.context.startActivity(intent)
        }
    }

    override fun getItemCount() = orders.size
}
