/*
 * A read-only list of an order's line items, each row showing the name, quantity and line total,
 * with no click handling.
 */
package com.jalderel.sob.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Model.LineItems
import com.jalderel.sob.R

class OrderProductAdapter(private val lineItems: List<LineItems>) :
    RecyclerView.Adapter<OrderProductAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val product_name_tv: TextView = view.findViewById(R.id.product_name_tv)
        val itemcount_tv: TextView = view.findViewById(R.id.itemcount_tv)
        val price_tv: TextView = view.findViewById(R.id.price_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_lineitem_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lineItem = lineItems[position]
        holder.product_name_tv.text = lineItem.name
        // For example, a quantity of 2 reads "Qty: 2".
        holder.itemcount_tv.text = "Qty: " + lineItem.quantity
        // total is the line total, not the unit price; two units at 699 show "₹ 1398".
        holder.price_tv.text = "₹ " + lineItem.total
    }

    override fun getItemCount() = lineItems.size
}
