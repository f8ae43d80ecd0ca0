/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that is not rebuilt: one
 * session for the process, which the AuthUI stand-in (com.firebase.ui.auth) signs in and out. As
 * with Firebase, a listener is called on the main thread when it is added and again at every
 * sign-in or sign-out. Only the members that the app calls.
 */
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper

class FirebaseUser internal constructor(val uid: String)

class FirebaseAuth private constructor() {
    interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    var currentUser: FirebaseUser? = null
        private set

    private val listeners = mutableListOf<AuthStateListener>()

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        tell(listener)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    /** Signs [user] in, or signs out with null. */
    internal fun changeUser(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach(::tell)
    }

    private fun tell(listener: AuthStateListener) {
        Handler(Looper.getMainLooper()).post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
