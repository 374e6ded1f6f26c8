/*
 * Shows and hides a single non-cancelable dialog holding only a centered spinner, kept in one
 * shared field. displayProgressDialog does nothing while that dialog is still showing, and
 * stopProgressDialog dismisses it and clears the field so the next call builds a fresh one.
 */
package com.jalderel.sob.Helper

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar

object Utils {

    private var alertDialog: AlertDialog? = null

    fun displayProgressDialog(context: Context) {
        try {
            if (alertDialog != null && alertDialog!!.isShowing) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Exceptions are printed and swallowed, so a failure to build or show leaves no dialog but
        // never reaches the caller.
        try {
            // Create the layout dynamically
            val container = LinearLayout(context)
            container.gravity = Gravity.CENTER

            val progressBar = ProgressBar(context)
            container.addView(progressBar)

            // Set up the AlertDialog with the dynamic layout
            val builder = AlertDialog.Builder(context)
            builder.setView(container)  // Use the dynamically created layout
            builder.setCancelable(false)
            // A previous dialog that exists but is no longer showing is overwritten here without
            // being dismissed.
            alertDialog = builder.create()
            alertDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopProgressDialog() {
        try {
            alertDialog?.dismiss()
            alertDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
