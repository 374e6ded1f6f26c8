/*
 * Gives the shop app's Robolectric tests a common base. Reading ShopServer.url in the constructor
 * starts the in-process server and sets the sob.shop.url property before any test body runs.
 * signUp and product call that server synchronously through RetrofitClient. waitFor pumps the main
 * looper so that callbacks from asynchronous calls get delivered.
 */
package com.jalderel.sob

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.Model.ProductModel
import com.jalderel.sob.stub.ShopServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests share: the shop stand-in, started before RetrofitClient reads its address. */
abstract class ShopTest {
    init {
        ShopServer.url
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Checks done every 5 ms and idles the main looper between checks so posted work runs. After
     * 10 seconds, check throws IllegalStateException with "timed out".
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Because T is reified, the default intent can name T's own class. setup() takes the activity
     * through create, start and resume before it is returned.
     */
    inline fun <reified T : Activity> start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** A new user registered at the stand-in and logged in, as RegisterActivity leaves it. */
    fun signUp(username: String): Long {
        // The id in the body is the user's place in ShopServer.users plus one. The email is built
        // from the username, so a repeated username is rejected with a 400. Retrofit then gives a
        // null body and the !! throws.
        val id = RetrofitClient.authapiService.register(username, "$username@mail.example", "secret", "Asha", "Rao").execute().body()!!.id
        SharedPreferenceManager(app).saveBool("isLogin", true)
        SharedPreferenceManager(app).saveLong("userId", id)
        return id
    }

    /**
     * single() throws unless the search returns exactly one product.
     */
    fun product(name: String): ProductModel = RetrofitClient.apiService.getProductsBySearch(name, 1).execute().body()!!.single()

    fun RecyclerView.item(position: Int): View {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind the rows that
        // fit. A position outside that area has no holder, so the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
