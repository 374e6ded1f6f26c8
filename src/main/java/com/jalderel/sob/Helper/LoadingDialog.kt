/*
 * Keeps at most one blocking progress dialog on screen: show replaces any current dialog with a
 * new non-cancelable one, and dismiss closes it and forgets the reference.
 */
package com.jalderel.sob.Helper

import android.app.ProgressDialog
import android.content.Context

object LoadingDialog {
    private var progressDialog: ProgressDialog? = null

    fun show(context: Context, message: String = "Loading...") {
        // Dismiss any previous dialog
        progressDialog?.dismiss()

        progressDialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
