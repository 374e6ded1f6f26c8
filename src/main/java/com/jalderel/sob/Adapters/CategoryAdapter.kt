/*
 * Lists category names and opens CategoryDetailActivity for the tapped category, reading the given
 * list directly so the owning fragment can refill it and notify.
 */
package com.jalderel.sob.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Activity.CategoryDetailActivity
import com.jalderel.sob.Model.CategoryModel
import com.jalderel.sob.R

class CategoryAdapter(
    private val context: Context,
    private val categories: List<CategoryModel>
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name_tv: TextView = view.findViewById(R.id.name_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context passed in rather than the parent's, so rows take that
        // context's theme.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_listitem_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.name_tv.text = category.name
        // The listener captures this row's category at bind time; after notifyDataSetChanged,
        // rebinding sets fresh listeners.
        holder.itemView.setOnClickListener {
            // CategoryDetailActivity reads the category id as a string under "productId".
            val intent = Intent(context, CategoryDetailActivity::class.java)
            // The id is sent as text, so a category id of 16 becomes the extra "16".
            intent.putExtra("productId", category.id.toString())
            // Starting an activity from this context needs an Activity; an application context
            // would also need FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent)
        }
    }

    override fun getItemCount() = categories.size
}
