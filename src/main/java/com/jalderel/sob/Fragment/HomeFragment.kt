/*
 * Shows a two-column grid of products that starts with the on-sale list and switches to search
 * results when the user submits a query. onCreateView builds the adapter over the fragment's own
 * products list, wires the search box and starts the first on-sale fetch. Both requests run
 * asynchronously through Retrofit and show a shared progress dialog while in flight. On success,
 * updateProductList replaces the list contents. Tapping a product opens the detail screen with the
 * product passed in the intent.
 */
package com.jalderel.sob.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Activity.ProductDetailActivity
import com.jalderel.sob.Adapters.ProductAdapter
import com.jalderel.sob.Helper.OnProductClickListener
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment(), OnProductClickListener {
    lateinit var searchView: SearchView
    lateinit var recyclerView: RecyclerView
    private val products = mutableListOf<ProductModel>()
    private lateinit var productAdapter: ProductAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        searchView = view.findViewById(R.id.search_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        // products is passed here and later cleared and refilled in place rather than reassigned,
        // so the adapter keeps being given the same list object.
        productAdapter = ProductAdapter(requireContext(),products,this)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = productAdapter
        searchQueryListener()
        fetchProductsOnSale()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun searchQueryListener(){
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A blank submit returns false, so no request is made and the SearchView keeps its
                // default handling.
                if(query.isNullOrBlank()) return false
                performSearch(query)
                return true
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // clearing the query brings back the on-sale list
                if(newText.isNullOrBlank()){
                    // Each change to empty or blank text starts a fresh on-sale request, so
                    // clearing the box refetches rather than restoring an earlier list.
                    fetchProductsOnSale()
                }
                return true
            }

        })
    }
    fun performSearch(query: String){
        Utils.displayProgressDialog(requireContext())
        RetrofitClient.apiService.getProductsBySearch(query,20).enqueue(object : Callback<List<ProductModel>>{
            override fun onResponse(
                call: Call<List<ProductModel>>,
                response: Response<List<ProductModel>>
            ) {
                // The dialog is stopped before the status check so it also closes on error
                // responses; a non-successful response leaves the grid unchanged and shows no
                // message.
                Utils.stopProgressDialog()
                if(response.isSuccessful){
                    if(response.body() != null){
                        val data = response.body()
                        updateProductList(data ?: emptyList(),true)
                    }else{
                        // context is null once the fragment is detached, so a late response skips
                        // the toast instead of crashing.
                        context?.let { Toast.makeText(it,"no data",Toast.LENGTH_SHORT).show() }
                    }

                }
            }

            override fun onFailure(call: Call<List<ProductModel>>, t: Throwable) {
                Utils.stopProgressDialog()
                context?.let { Toast.makeText(it,"Failed to load products. Error: ${t.message}",Toast.LENGTH_SHORT).show() }
            }
        })
    }
    fun fetchProductsOnSale(){
        Utils.displayProgressDialog(requireContext())
        RetrofitClient.apiService.getProductsOnSale(true,20).enqueue(object : Callback<List<ProductModel>>{
            override fun onResponse(
                call: Call<List<ProductModel>>,
                response: Response<List<ProductModel>>
            ) {
                Utils.stopProgressDialog()
                if(response.isSuccessful){
                    val products = response.body()
                    // A successful response with no body empties the grid, unlike performSearch,
                    // which keeps the old items and shows a toast.
                    updateProductList(products ?: emptyList(),false)
                }
            }

            override fun onFailure(call: Call<List<ProductModel>>, t: Throwable) {
                Utils.stopProgressDialog()
                context?.let { Toast.makeText(it,"Failed to load products. Error: ${t.message}",Toast.LENGTH_SHORT).show() }
            }
        })
    }
    private fun updateProductList(newProducts: List<ProductModel>,isSearch: Boolean) {
        // Clearing then adding keeps the same list instance, and notifyDataSetChanged redraws the
        // whole grid because no per-item difference is computed.
        products.clear()
        products.addAll(newProducts)
        productAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(product: ProductModel) {
        val intent = Intent(activity,ProductDetailActivity::class.java)
        // The whole ProductModel goes in under the "product" key, so it must be a type putExtra
        // accepts, and the detail screen reads it under that key.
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
