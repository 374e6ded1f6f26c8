// Stand-in for Firebase Authentication, which no registry serves: just what RegisterActivity calls.
// It signs nobody in; the shop's own sob/v1 calls do the logging in.
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
