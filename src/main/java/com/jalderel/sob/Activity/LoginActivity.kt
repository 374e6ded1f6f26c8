/*
 * Checks the stored login flag before any layout is set, then wires up the login form. The two
 * fields are checked for emptiness in order, and a non-empty pair goes to the account service as
 * an asynchronous call. A successful reply stores the login flag and the returned user id before
 * HomeActivity replaces this screen. The lazy view fields resolve only after setContentView, and
 * the early-exit path never touches them.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.CustomerResponse
import com.jalderel.sob.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: a saved login goes straight to HomeActivity, otherwise the user logs in here.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Created in onCreate before the login check; the Retrofit callback later writes through it.
     */
    private lateinit var sharedPreferencesManager: SharedPreferenceManager

    /**
     * Lazy, so findViewById runs on first use, after setContentView; reading these any earlier
     * would not find the views.
     */
    val login_button: Button by lazy { findViewById(R.id.login_button) }
    val register_move_button: Button by lazy { findViewById(R.id.register_move_button) }
    val username_et: EditText by lazy { findViewById(R.id.username_et) }
    val password_et: EditText by lazy { findViewById(R.id.password_et) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferencesManager = SharedPreferenceManager(this)
        // When the flag is set, finish and return skip setContentView and clickListener, so the
        // form is never shown.
        if (sharedPreferencesManager.getBool("isLogin")) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_login)
        clickListener()
    }

    fun clickListener() {
        login_button.setOnClickListener {
            val username = username_et.text.toString()
            val password = password_et.text.toString()
            // The username is checked first, so an empty pair shows only the username message;
            // whitespace-only input counts as non-empty and is sent.
            if (username.length == 0) {
                Toast.makeText(this, "Please enter username or email", Toast.LENGTH_SHORT).show()
            } else if (password.length == 0) {
                Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show()
            } else {
                loginUser(username, password)
            }
        }

        register_move_button.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    fun loginUser(username: String, password: String) {
        // The dialog is stopped on both callback paths, so it closes whether the call succeeds, is
        // refused or fails.
        Utils.displayProgressDialog(this)
        // enqueue runs the request off the main thread and, as Retrofit does on Android, delivers
        // the callback on the main thread, which lets the callback show Toasts and start
        // activities.
        RetrofitClient.authapiService.login(username, password).enqueue(object : Callback<CustomerResponse> {
            override fun onResponse(call: Call<CustomerResponse>, response: Response<CustomerResponse>) {
                Utils.stopProgressDialog()
                // Any 2xx reply counts as a login; the flag is saved even when the body is null,
                // and then no userId is written.
                if (response.isSuccessful) {
                    sharedPreferencesManager.saveBool("isLogin", true)
                    if (response.body() != null) {
                        sharedPreferencesManager.saveLong("userId", response.body()!!.id)
                    }
                    startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
                    // finish keeps this screen off the back stack, so Back from home does not
                    // return to the form.
                    finish()
                } else {
                    Toast.makeText(this@LoginActivity, "Invalid username or password", Toast.LENGTH_SHORT).show()
                }
            }

            // Network and parse errors land here and are shown as the raw Throwable text; the
            // login flag is left untouched.
            override fun onFailure(call: Call<CustomerResponse>, t: Throwable) {
                Utils.stopProgressDialog()
                Toast.makeText(this@LoginActivity, t.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
