/*
 * Settings screen whose rows open the orders list or external policy pages, or start a logout
 * flow. Views are looked up in onViewCreated and only then given click handlers, so
 * setClickListener must run after every lateinit view field is assigned. Logging out asks for
 * confirmation, removes the stored login flag and user id, opens the login screen and finishes the
 * activities in the task's affinity.
 */
package com.jalderel.sob.Fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalderel.sob.Activity.LoginActivity
import com.jalderel.sob.Activity.OrdersActivity
import com.jalderel.sob.Helper.SharedPreferenceManager
import com.jalderel.sob.R

class SettingFragment : Fragment() {
  lateinit var order_tv : TextView
  lateinit var address_tv : TextView
  lateinit var account_tv : TextView
  lateinit var terms_tv : TextView
  lateinit var privacy_tv : TextView
  lateinit var shipping_tv : TextView
  lateinit var logout_tv : TextView

  /**
   * Created only in performLogout, so it stays uninitialized until a logout is confirmed and must
   * not be read earlier.
   */
  private lateinit var sharedPreferencesManager : SharedPreferenceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id must exist in fragment_setting; a missing one puts null into a non-null field
        // and throws here.
        order_tv = view.findViewById(R.id.order_tv)
        address_tv = view.findViewById(R.id.address_tv)
        account_tv = view.findViewById(R.id.account_tv)
        terms_tv = view.findViewById(R.id.terms_tv)
        privacy_tv = view.findViewById(R.id.privacy_tv)
        shipping_tv = view.findViewById(R.id.shipping_tv)
        logout_tv = view.findViewById(R.id.logout_tv)

        setClickListener()

    }

    private fun setClickListener(){
        order_tv.setOnClickListener {
            startActivity(Intent(requireContext(),OrdersActivity::class.java))
        }
        address_tv.setOnClickListener{
        }
        account_tv.setOnClickListener {

        }
        terms_tv.setOnClickListener {
            // The three policy rows hand a web address to whatever app handles ACTION_VIEW; if no
            // such app is installed, startActivity throws.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse( "https://store.example/terms-conditions/")))
        }
        privacy_tv.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse( "https://store.example/privacy-policy/")))
        }
        shipping_tv.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse( "https://store.example/shipping-returns/")))
        }
        logout_tv.setOnClickListener {
            showLogoutConfirmationDialog()
        }
    }

    private fun showLogoutConfirmationDialog(){
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Logout")
        builder.setMessage("Are you sure you want to logout?")

        // Only the positive button logs out; "No" just dismisses the dialog.
        builder.setPositiveButton("Yes"){dialog,which ->
            performLogout()
        }
        builder.setNegativeButton("No"){dialog,which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun performLogout(){
        sharedPreferencesManager = SharedPreferenceManager(requireContext())
        // Both keys are removed so the app no longer sees a logged-in user; these strings must
        // match the keys written at login.
        sharedPreferencesManager.removePreference("isLogin")
        sharedPreferencesManager.removePreference("userId")

        startActivity(Intent(requireContext(),LoginActivity::class.java))
        // finishAffinity closes this activity and those below it with the same affinity, so Back
        // from the login screen cannot return to the signed-in screens.
        requireActivity().finishAffinity()
    }
}
