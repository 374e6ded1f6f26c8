/*
 * Robolectric tests of app start-up and the network clients: which activity the launch intent
 * opens, the jump home when the login flag is set, the text of the Compose greeting preview, and
 * the Authorization header on the two Retrofit services.
 */
package com.jalderel.sob

import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalderel.sob.Activity.GreetingPreview
import com.jalderel.sob.Activity.HomeActivity
import com.jalderel.sob.Activity.LoginActivity
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AppTest : ShopTest() {

    @Test
    fun startShowsTheLoginFormFromTheLauncher() {
        // The application under test must be the app's own MyApp class.
        assertTrue(app is MyApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // Starting from the real launch intent checks the manifest wiring, not just the class.
        val login = start<LoginActivity>(launch)
        assertTrue(login.findViewById<EditText>(R.id.username_et).isShown)
    }

    @Test
    fun startGoesStraightHomeWhenLoggedIn() {
        // Only the flag is set, with no user id, and that alone makes LoginActivity skip its form.
        SharedPreferenceManager(app).saveBool("isLogin", true)
        val login = start<LoginActivity>()
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun greetingPreviewSaysHello() {
        // A bare ComponentActivity hosts the preview, so no app screen is involved.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity).apply { setContent { GreetingPreview() } }
        activity.setContentView(view)
        val texts = mutableListOf<String>()
        // Walks the unmerged semantics tree depth-first and gathers every Text entry, so nested
        // texts are collected in order.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach { collect(it) }
        }
        // Composition completes after attach, so the test waits until the root has children before
        // reading.
        waitFor { (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.children.isNotEmpty() }
        collect((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        assertEquals(listOf("Hello Android!"), texts)
    }

    @Test
    fun shopCallsCarryBasicAuthAndAccountCallsNone() {
        // execute runs the call on the test thread, so the response and its request can be read
        // right away.
        val shop = RetrofitClient.apiService.getCategories(1).execute()
        // The expected header is HTTP Basic: Base64 of the key and secret joined by a colon,
        // prefixed with "Basic ".
        val expected = Base64.getEncoder().encodeToString("YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET".toByteArray())
        assertEquals("Basic $expected", shop.raw().request.header("Authorization"))
        assertEquals(200, shop.code())
        // The account service must send no Authorization header; only the request is inspected, so
        // the login's outcome does not matter.
        assertNull(RetrofitClient.authapiService.login("nobody", "x").execute().raw().request.header("Authorization"))
    }
}
