// The README's start: Robolectric is the app's host here. It starts the shop stand-in, opens the
// app's launcher activity pointed at it, and prints what the first screen shows.
package com.jalderel.sob.stub

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("Shop stand-in at " + ShopServer.url)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println(activity.javaClass.simpleName + " shows:")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        when {
            view.visibility != View.VISIBLE -> return
            view is EditText -> println("  [" + view.hint + "]")
            view is TextView -> println("  " + view.text)
            view is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}
