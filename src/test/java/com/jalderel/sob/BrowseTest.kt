/*
 * Robolectric tests for browsing: the home product grid and its search, fragment swaps from the
 * bottom bar, category lists leading to their products, and the quantity and add-to-cart rules of
 * the product detail screen. Lists are read through their adapters after waiting for the
 * asynchronous loads. Each tap is checked through the intent it starts.
 */
package com.jalderel.sob

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Activity.CartActivity
import com.jalderel.sob.Activity.CategoryDetailActivity
import com.jalderel.sob.Activity.HomeActivity
import com.jalderel.sob.Activity.ProductDetailActivity
import com.jalderel.sob.Fragment.CategoryFragment
import com.jalderel.sob.Fragment.HomeFragment
import com.jalderel.sob.Helper.CartManager
import com.jalderel.sob.Model.ProductModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BrowseTest : ShopTest() {

    /**
     * Maps each adapter position to its cell's productTitle text, so every loaded row is read in
     * order.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { list.item(it).findViewById<TextView>(R.id.productTitle).text.toString() }

    @Test
    fun homeShowsOnSaleGridAndSearches() {
        val home = start<HomeActivity>()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        // The first load is asynchronous; three items is what the home request returns here.
        waitFor { grid.adapter!!.itemCount == 3 }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Cotton Tee", "Running Shoes", "Leather Bag"), titles(grid))

        // SearchView has no getter for its query listener, so reflection reads its private field
        // and the test calls the listener directly.
        val listener = ReflectionHelpers.getField<SearchView.OnQueryTextListener>(
            home.findViewById<SearchView>(R.id.search_view), "mOnQueryChangeListener")
        // A blank query must be refused, with onQueryTextSubmit returning false.
        assertFalse(listener.onQueryTextSubmit("  "))
        // A real query swaps the grid to the search results, here two items.
        listener.onQueryTextSubmit("tee")
        waitFor { grid.adapter!!.itemCount == 2 }
        assertEquals(listOf("Cotton Tee", "Polo Tee"), titles(grid))
        // Clearing the text brings the original three products back.
        listener.onQueryTextChange("")
        waitFor { grid.adapter!!.itemCount == 3 }

        // The tapped product travels as a Serializable extra under "product".
        grid.item(1).performClick()
        val detail = nextStarted()
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Running Shoes", detail.getSerializableExtra("product", ProductModel::class.java)!!.name)
    }

    @Test
    fun bottomNavigationSwapsFragmentsAndCategoriesShowTheirProducts() {
        val home = start<HomeActivity>()
        // A lambda, so each call reads the fragment currently in the holder, since navigation
        // replaces it.
        val holder = { home.supportFragmentManager.findFragmentById(R.id.home_frame_holder) }
        // With no saved state, HomeActivity starts on HomeFragment.
        assertEquals(HomeFragment::class.java, holder()!!.javaClass)
        home.bottom_navigation_view.selectedItemId = R.id.category_menu
        // One condition covers both the fragment swap and the category load, because either can
        // lag.
        waitFor { holder() is CategoryFragment && holder()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 3 }
        val list = holder()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.item(1).performClick()
        val intent = nextStarted()
        assertEquals(CategoryDetailActivity::class.java.name, intent.component!!.className)
        // The second category's id arrives as the string "16" because CategoryAdapter converts it
        // with toString.
        assertEquals("16", intent.getStringExtra("productId"))

        // The captured intent starts the category screen directly, as the system would.
        val category = start<CategoryDetailActivity>(intent)
        val grid = category.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.adapter!!.itemCount > 0 }
        assertEquals(listOf("Running Shoes", "Canvas Sneakers"), titles(grid))
        grid.item(0).performClick()
        assertEquals(ProductDetailActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun productDetailAddsTheChosenQuantityOnce() {
        val product = product("Cotton")
        val detail = start<ProductDetailActivity>(android.content.Intent(app, ProductDetailActivity::class.java).putExtra("product", product))
        assertEquals("Cotton Tee", detail.title_tv.text.toString())
        assertEquals("Soft cotton tee.", detail.description_tv.text.toString().trim())
        // Three minus taps end at 1; two plus taps then make 3, the quantity the cart receives.
        repeat(3) { detail.minus_tv.performClick() }
        assertEquals("1", detail.itemcount_tv.text.toString())
        repeat(2) { detail.plus_tv.performClick() }
        detail.addcart_button.performClick()
        // single() also asserts that the cart holds exactly one product.
        assertEquals(3, CartManager(app).getCart().single().quantity)
        // The badge counts distinct products, not units, so three units show 1.
        assertEquals("1", detail.badge_count.text.toString())
        // A second add is refused rather than merged, so the cart keeps one entry.
        detail.addcart_button.performClick()
        assertEquals("Product already in cart.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, CartManager(app).getCart().size)
        detail.cart_iv.performClick()
        assertEquals(CartActivity::class.java.name, nextStarted().component!!.className)
    }
}
