/*
 * Drives sign-in with FirebaseUI. While the activity is started, an auth state listener does one
 * of two things: it opens the main menu for a signed-in user, or it launches the sign-in screen
 * with the email and anonymous providers. init must run in onCreate, before onStart registers the
 * listener, because the lateinit fields are read there. Firebase calls the listener when it is
 * registered and on each sign-in change, so a returning user goes straight to the menu.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import fr.jaltetra.nameit.dao.PersonDAO

class LoginActivity: AppCompatActivity() {


     /**
      * Request code handed to startActivityForResult together with the sign-in intent.
      */
     val AUTH_REQUEST_CODE = 16870345
     lateinit var providers : List<AuthUI.IdpConfig>
     lateinit var firebaseAuth: FirebaseAuth
     lateinit var listener: FirebaseAuth.AuthStateListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        init()

    }

    private fun init(){
        providers = arrayListOf(
            AuthUI.IdpConfig.EmailBuilder().build(),
            AuthUI.IdpConfig.AnonymousBuilder().build()
        )
        firebaseAuth = FirebaseAuth.getInstance()
        listener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(auth: FirebaseAuth) {
                val user = auth.currentUser
                if (user != null){
                    val dao = PersonDAO()
                    // The fetched person is not used. The menu opens once the lookup calls back,
                    // and only the uid is passed on.
                    dao.getPerson(user.uid){
                        callConnectedFragment(user.uid)
                    }
                } else {
                    startActivityForResult(
                        AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setLogo(R.drawable.logo)
                            .setTheme(R.style.Theme_NameIt)
                            .setAvailableProviders(providers)
                            .build(),
                        AUTH_REQUEST_CODE
                    )
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        firebaseAuth.addAuthStateListener(listener)
    }

    /**
     * Pairs with the registration in onStart, so the listener is registered once for each start of
     * the activity.
     */
    override fun onStop() {
        if(listener != null){
            firebaseAuth.removeAuthStateListener(listener)
        }
        super.onStop()
    }

    private fun callConnectedFragment(uid: String) {
        val intent = Intent(this, MainMenu::class.java)
        intent.putExtra("userId", uid)
        startActivity(intent)}
}
