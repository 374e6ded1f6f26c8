/*
 * Collects account details, checks each one in turn and, once all are filled in, sends them in an
 * asynchronous register request. A progress dialog is shown before the request and closed first in
 * both callbacks. A successful response stores a logged-in flag and, when the body is present, the
 * user id in shared preferences, then opens the home screen. A server error shows the raw error
 * body and a network failure shows the exception text, both as toasts.
 */
package com.jalderel.sob.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.jalderel.sob.Helper.RetrofitClient
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.Helper.Utils
import com.jalderel.sob.Model.CustomerResponse
import com.jalderel.sob.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    /**
     * Created only inside a successful response, so it stays uninitialised until registration
     * succeeds.
     */
    private lateinit var sharedPreferencesManager: SharedPreferenceManager

    /**
     * Each view is looked up on first use, which happens only after setContentView, so these must
     * not be touched earlier.
     */
    val register_button: Button by lazy { findViewById(R.id.register_button) }
    val login_move_button: Button by lazy { findViewById(R.id.login_move_button) }
    val username_et: EditText by lazy { findViewById(R.id.username_et) }
    val fname_et: EditText by lazy { findViewById(R.id.fname_et) }
    val lname_et: EditText by lazy { findViewById(R.id.lname_et) }
    val email_et: EditText by lazy { findViewById(R.id.email_et) }
    val password_et: EditText by lazy { findViewById(R.id.password_et) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // Firebase is initialised before the auth instance is fetched on the next line.
        FirebaseApp.initializeApp(this)
        auth = FirebaseAuth.getInstance()
        clickListener()
    }

    fun clickListener() {
        register_button.setOnClickListener {
            var fname = fname_et.text.toString()
            var lname = lname_et.text.toString()
            var email = email_et.text.toString()
            var username = username_et.text.toString()
            var password = password_et.text.toString()
            // Checks run in this order and stop at the first empty field. Example: username "a"
            // with an empty first name shows "Please enter first name" and sends no request. Only
            // empty text is rejected, so a single space passes.
            if (username.length == 0) {
                Toast.makeText(this, "Please enter username", Toast.LENGTH_SHORT).show()
            } else if (fname.length == 0) {
                Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show()
            } else if (lname.length == 0) {
                Toast.makeText(this, "Please enter last name", Toast.LENGTH_SHORT).show()
            } else if (email.length == 0) {
                Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show()
            } else if (password.length == 0) {
                Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show()
            } else {
                registerUser(username, fname, lname, email, password)
            }
        }

        login_move_button.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    fun registerUser(username:String, firstName:String, lastName: String, email: String, password: String) {
        Utils.displayProgressDialog(this)

        val authapiService = RetrofitClient.authapiService

        // The service takes username, email, password, first name, last name, which differs from
        // this method's parameter order.
        val call = authapiService.register(username, email, password, firstName, lastName)
        call.enqueue(object : Callback<CustomerResponse> {
            override fun onResponse(call: Call<CustomerResponse>, response: Response<CustomerResponse>) {
                Utils.stopProgressDialog()
                if (response.isSuccessful) {
                    sharedPreferencesManager = SharedPreferenceManager(this@RegisterActivity)
                    sharedPreferencesManager.saveBool("isLogin", true)
                    // The login flag is saved even when the body is null; the user id is then left
                    // unsaved.
                    if(response.body() != null) {
                        sharedPreferencesManager.saveLong("userId", response.body()!!.id)
                    }
                    // This screen is not finished, so it stays on the back stack beneath the home
                    // screen.
                    startActivity(Intent(this@RegisterActivity, HomeActivity::class.java))
                } else {
                    Toast.makeText(this@RegisterActivity, response.errorBody()?.string(), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<CustomerResponse>, t: Throwable) {
                Utils.stopProgressDialog()
                // The throwable's string form includes its class name as well as its message.
                Toast.makeText(this@RegisterActivity, t.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
