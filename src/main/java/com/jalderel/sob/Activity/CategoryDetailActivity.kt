/*
 * Loads the products of one category and shows them in a two-column grid; tapping a product opens
 * ProductDetailActivity. onCreate binds the adapter, reads the category id from the intent and
 * starts the request. The Retrofit callback replaces the contents of products and refreshes the
 * adapter. A progress dialog is shown before the request and stopped in both callbacks.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Adapters.ProductAdapter
import com.jalderel.sob.Helper.OnProductClickListener
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryDetailActivity : AppCompatActivity(), OnProductClickListener {

    lateinit var recyclerView: RecyclerView
    private lateinit var productAdapter: ProductAdapter
    /**
     * Lazy, so the view lookup happens on first use in clickListener, after setContentView has
     * run.
     */
    val back_iv: ImageView by lazy { findViewById(R.id.back_iv) }
    /**
     * updateProductList clears and refills this one list in place rather than assigning a new
     * list.
     */
    private val products = mutableListOf<ProductModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_detail)

        recyclerView = findViewById(R.id.recycler_view)
        productAdapter = ProductAdapter(this, products, this)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = productAdapter

        // The category id is read under the "productId" key; if it is absent, no request is made
        // and the grid stays empty.
        val categoryId = intent.getStringExtra("productId")

        categoryId?.let {
            getCategoryProducts(it)
        }

        clickListener()
    }

    fun clickListener() {
        back_iv.setOnClickListener {
            finish()
        }
    }

    fun getCategoryProducts(categoryId: String) {
        // Stopped in both onResponse and onFailure, so every finished call closes the dialog.
        Utils.displayProgressDialog(this)
        val call = RetrofitClient.apiService.getProductsByCategory(categoryId, 20)

        call.enqueue(object : Callback<List<ProductModel>> {
            override fun onResponse(
                call: Call<List<ProductModel>>,
                response: Response<List<ProductModel>>
            ) {
                Utils.stopProgressDialog()
                // A non-success response leaves the grid unchanged and shows no message; a null
                // body counts as an empty list and clears the grid.
                if (response.isSuccessful) {
                    val productList = response.body()
                    updateProductList(productList ?: emptyList(), isSearch = false)
                }
            }

            override fun onFailure(call: Call<List<ProductModel>>, t: Throwable) {
                Utils.stopProgressDialog()
                // Reached when the request cannot complete at all, such as a network error, not on
                // an HTTP error status.
                Toast.makeText(this@CategoryDetailActivity, "Failed to load products. Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun updateProductList(newProducts: List<ProductModel>, isSearch: Boolean) {
        // A full replacement followed by a single full refresh of the adapter.
        products.clear()
        products.addAll(newProducts)
        productAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(product: ProductModel) {
        val intent = Intent(this, ProductDetailActivity::class.java)
        // The detail screen reads it back under the "product" key.
        intent.putExtra("product",product)
        startActivity(intent)
    }

    override fun onMinusClick(forIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun onPlusClick(forIndex: Int) {
        TODO("Not yet implemented")
    }

    override fun onDeleteClick(forIndex: Int) {
        TODO("Not yet implemented")
    }

}
