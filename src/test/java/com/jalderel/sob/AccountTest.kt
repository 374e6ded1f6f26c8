/*
 * Robolectric tests for the account flows: registering, logging in, and the settings screen's
 * orders, terms and logout actions. Each test drives the real activities by filling fields and
 * clicking, then checks the saved preferences, the toast text and the next started intent. Server
 * calls finish asynchronously, so checks on their results come after a waitFor, while form checks
 * run at once. Tests that need an account create it with signUp and then clear the preferences, so
 * the next screen starts logged out.
 */
package com.jalderel.sob

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.jalderel.sob.Activity.HomeActivity
import com.jalderel.sob.Activity.LoginActivity
import com.jalderel.sob.Activity.OrdersActivity
import com.jalderel.sob.Activity.RegisterActivity
import com.jalderel.sob.Fragment.SettingFragment
import com.jalderel.sob.Helper.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest : ShopTest() {
    /**
     * A getter, so each read builds a new manager over the app's current preferences.
     */
    private val prefs get() = SharedPreferenceManager(app)

    /**
     * Fields are filled in the order username, first name, last name, email, password; zip stops
     * at the shorter list, so passing fewer strings leaves the later fields untouched.
     */
    private fun register(vararg fields: String): RegisterActivity {
        val activity = start<RegisterActivity>()
        listOf(activity.username_et, activity.fname_et, activity.lname_et, activity.email_et, activity.password_et)
            .zip(fields).forEach { (field, text) -> field.setText(text) }
        activity.register_button.performClick()
        return activity
    }

    private fun login(username: String, password: String): LoginActivity {
        val activity = start<LoginActivity>()
        activity.username_et.setText(username)
        activity.password_et.setText(password)
        activity.login_button.performClick()
        return activity
    }

    @Test
    fun registerSavesTheNewUserAndOpensHome() {
        register("meera", "Meera", "Iyer", "meera@mail.example", "pw1")
        // Registration ends asynchronously, so the test waits until a positive userId has been
        // saved.
        waitFor { prefs.getLong("userId") > 0 }
        assertEquals(true, prefs.getBool("isLogin"))
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun registerRefusesATakenUsernameAndAnEmptyField() {
        signUp("ravi")
        // Clearing right after signUp means nothing it saved carries into the screen under test.
        prefs.clearPreferences()
        register("ravi", "Ravi", "K", "other@mail.example", "pw")
        // A taken username is only detected by the server, so the test waits for the toast.
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The username or email is already registered."))
        assertEquals(0L, prefs.getLong("userId"))
        // An empty last name is caught before any request, so its toast is already there without
        // waiting.
        val activity = register("neha", "Neha", "", "neha@mail.example", "pw")
        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast())
        activity.login_move_button.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun loginSavesTheUserAndOpensHome() {
        val id = signUp("kiran")
        prefs.clearPreferences()
        // Logs in with the email, since the field accepts a username or an email.
        val activity = login("kiran@mail.example", "secret")
        waitFor { prefs.getBool("isLogin") }
        assertEquals(id, prefs.getLong("userId"))
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        // isFinishing shows that LoginActivity called finish after opening home.
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun loginRefusesAWrongPasswordAndAnEmptyField() {
        signUp("arjun")
        prefs.clearPreferences()
        login("arjun", "wrong")
        // Waits on the exact text because the refusal arrives asynchronously.
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid username or password" }
        assertFalse(prefs.getBool("isLogin"))
        // The password is checked after the username, so this toast names the password.
        val activity = login("arjun", "")
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast())
        activity.register_move_button.performClick()
        assertEquals(RegisterActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun settingsOpenOrdersAndLogoutClearsTheLogin() {
        signUp("dev")
        val home = start<HomeActivity>()
        // Setting selectedItemId runs the same listener a tap would, which swaps in
        // SettingFragment.
        home.bottom_navigation_view.selectedItemId = R.id.setting_menu
        waitFor { home.supportFragmentManager.findFragmentById(R.id.home_frame_holder) is SettingFragment }
        home.findViewById<TextView>(R.id.order_tv).performClick()
        assertEquals(OrdersActivity::class.java.name, nextStarted().component!!.className)
        home.findViewById<TextView>(R.id.terms_tv).performClick()
        assertEquals("https://store.example/terms-conditions/", nextStarted().dataString)
        // Logout asks for confirmation, and the positive button of the latest dialog confirms it.
        home.findViewById<TextView>(R.id.logout_tv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The preferences are cleared only after confirmation, so the test waits for the flag to
        // drop before checking userId.
        waitFor { !prefs.getBool("isLogin") }
        assertEquals(0L, prefs.getLong("userId"))
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(home.isFinishing)
    }
}
