/*
 * Initializes Firebase when the application process starts, before any activity runs.
 */
package com.jalderel.sob

import android.app.Application
import com.google.firebase.FirebaseApp

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}
