/*
 * Shows the store's categories in a vertical list. The view and adapter are built around one
 * mutable list, and a single request for up to 100 categories refills that list in place before
 * the adapter is notified. The adapter holds the same list object, so clear and addAll must act on
 * it rather than replace it.
 */
package com.jalderel.sob.Fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Adapters.CategoryAdapter
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.CategoryModel
import com.jalderel.sob.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    /**
     * Handed to CategoryAdapter by reference; change it only on the main thread and notify
     * afterwards.
     */
    private val categories = mutableListOf<CategoryModel>()
    private lateinit var categoryAdapter: CategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        categoryAdapter = CategoryAdapter(requireContext(), categories)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = categoryAdapter
        // Runs on every onCreateView, so coming back from the back stack fetches again; the list
        // is cleared before refilling so entries are not doubled.
        fetchCategories()
        return view
    }

    fun fetchCategories() {
        // requireContext throws if the fragment is detached, so this must run while the fragment
        // is attached.
        Utils.displayProgressDialog(requireContext())
        RetrofitClient.apiService.getCategories(100).enqueue(object : Callback<List<CategoryModel>> {
            override fun onResponse(call: Call<List<CategoryModel>>, response: Response<List<CategoryModel>>) {
                Utils.stopProgressDialog()
                if (response.isSuccessful) {
                    categories.clear()
                    // A null body on a 2xx reply leaves the list empty instead of throwing.
                    categories.addAll(response.body() ?: emptyList())
                    // A full notify, because the whole content has been replaced.
                    categoryAdapter.notifyDataSetChanged()
                }
            }

            // Failure is only logged; the list keeps its previous content and no message is shown.
            override fun onFailure(call: Call<List<CategoryModel>>, t: Throwable) {
                Utils.stopProgressDialog()
                Log.d("CategoryFragment", t.toString())
            }
        })
    }
}
