/*
 * Binds products into cells with title, price and first image. A tap hands the product object
 * itself, not its position, to OnProductClickListener.onItemClick.
 */
package com.jalderel.sob.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalderel.sob.Helper.OnProductClickListener
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.R

class ProductAdapter(
    private val context: Context,
    private val products: List<ProductModel>,
    private val listener: OnProductClickListener
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView = view.findViewById(R.id.productImage)
        val productTitle: TextView = view.findViewById(R.id.productTitle)
        val productPrice: TextView = view.findViewById(R.id.productPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_listitem_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.productTitle.text = product.name
        holder.productPrice.text = "₹ " + product.price
        // Only the first image is loaded; an empty images list starts no Glide request.
        product.images.firstOrNull()?.let { Glide.with(context).load(it.src).into(holder.productImage) }
        // Captures the product bound here, so after the owner changes the list it must notify, or
        // taps would report the old items.
        holder.itemView.setOnClickListener { listener.onItemClick(product) }
    }

    override fun getItemCount() = products.size
}
