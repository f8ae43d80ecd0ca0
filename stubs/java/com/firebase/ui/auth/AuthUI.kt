/*
 * Stand-in for FirebaseUI's AuthUI (com.firebase.ui.auth), a sign-in service that is not rebuilt:
 * its sign-in intent opens StandInSignInActivity, which signs a new user in (a fresh uid) through
 * the FirebaseAuth stand-in, returns RESULT_OK and finishes; signOut signs the user out. The
 * screen's logo, theme and providers are taken and not used. Only the members that the app calls.
 */
package com.firebase.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.util.UUID

class AuthUI private constructor() {
    class IdpConfig private constructor() {
        class EmailBuilder {
            fun build() = IdpConfig()
        }

        class AnonymousBuilder {
            fun build() = IdpConfig()
        }
    }

    class SignInIntentBuilder internal constructor() {
        fun setLogo(logo: Int) = this
        fun setTheme(theme: Int) = this
        fun setAvailableProviders(providers: List<IdpConfig>) = this
        fun build() = Intent(SIGN_IN)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().changeUser(null)
        return Tasks.forResult(null)
    }

    companion object {
        /** The action of StandInSignInActivity, in the app's manifest. */
        const val SIGN_IN = "com.firebase.ui.auth.SIGN_IN"

        @JvmStatic
        fun getInstance() = AuthUI()
    }
}

class StandInSignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAuth.getInstance().changeUser(FirebaseUser(UUID.randomUUID().toString()))
        setResult(RESULT_OK)
        finish()
    }
}
