/*
 * Binds cart products to rows that show name, price, quantity and first image. Minus, plus and
 * delete taps are forwarded to the OnProductClickListener with the row position, and the listener
 * makes the cart changes. The adapter stores a reference to the list it was given and reads it on
 * every bind, so the owner must change that list and then notify the adapter.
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

class CartAdapter(
    private val context: Context,
    private val products: List<ProductModel>,
    private val listener: OnProductClickListener
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image_view: ImageView = view.findViewById(R.id.image_view)
        val name_tv: TextView = view.findViewById(R.id.name_tv)
        val price_tv: TextView = view.findViewById(R.id.price_tv)
        val itemcount_tv: TextView = view.findViewById(R.id.itemcount_tv)
        val minus_tv: TextView = view.findViewById(R.id.minus_tv)
        val plus_tv: TextView = view.findViewById(R.id.plus_tv)
        val delete_iv: ImageView = view.findViewById(R.id.delete_iv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.cart_listitem_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.name_tv.text = product.name
        // price is the server's string, appended as-is after the currency sign.
        holder.price_tv.text = "₹ " + product.price
        holder.itemcount_tv.text = product.quantity.toString()
        // Only the first image is loaded; an empty images list starts no Glide request.
        product.images.firstOrNull()?.let { Glide.with(context).load(it.src).into(holder.image_view) }
        // adapterPosition is read at click time rather than captured at bind time, so the index
        // stays correct after rows above it are removed.
        holder.minus_tv.setOnClickListener { listener.onMinusClick(holder.adapterPosition) }
        holder.plus_tv.setOnClickListener { listener.onPlusClick(holder.adapterPosition) }
        holder.delete_iv.setOnClickListener { listener.onDeleteClick(holder.adapterPosition) }
    }

    override fun getItemCount() = products.size
}
