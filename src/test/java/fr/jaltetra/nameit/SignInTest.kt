/*
 * Signs out, clears the cached person and starts the app from its launcher intent. The flow must
 * request sign-in, then open MainMenu with the signed-in uid, then move on to
 * FirstConnectionLayout for a user without a pseudo.
 */
package fr.jaltetra.nameit

import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.models.PersonModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun signedOutLauncherOpensSignInThenMainMenuWithTheUid() {
        AuthUI.getInstance().signOut(app)
        PersonDAO.Singleton.person = PersonModel()
        val phone = Phone()
        phone.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

        // The uid that the sign-in flow left on the current user.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(AuthUI.SIGN_IN, phone.started[1].action)
        assertEquals(MainMenu::class.java.name, phone.started[2].component!!.className)
        assertEquals(uid, phone.started[2].getStringExtra("userId"))
        // a new user has no pseudo yet
        assertTrue(phone.top is FirstConnectionLayout)
        // Four intents in all: the launcher, sign-in, MainMenu and FirstConnectionLayout.
        assertEquals(4, phone.started.size)
    }
}
