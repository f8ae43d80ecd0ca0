/*
 * Starts MainMenu on a Phone with a userId and checks where it leads. A stored person is welcomed
 * by name, and the three buttons open their screens carrying the same userId. A cleared cached
 * person with an unknown uid is sent to FirstConnectionLayout, and an intent without a userId
 * leads to LoginActivity.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.models.PersonModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun completeProfileIsWelcomedAndButtonsOpenTheScreensForTheUser() {
        val ann = person("Ann", "orange_disc")
        val phone = Phone()
        val menu = phone.start(Intent(app, MainMenu::class.java).with("userId" to ann.personUid))
        assertEquals("Welcome Ann", menu.view<TextView>(R.id.text_welcome).text.toString())

        // The buttons are tapped without settling; follow() then launches the three intents in tap
        // order, which leaves SearchRoomActivity, the last one, on top.
        for (button in listOf(R.id.btn_create_room, R.id.btn_friends, R.id.btn_join_room)) menu.view<Button>(button).performClick()
        phone.follow()
        // started[0] is the menu's own intent.
        val opened = phone.started.drop(1)
        assertEquals(listOf(CreateRoom::class.java, FriendsActivity::class.java, SearchRoomActivity::class.java).map { it.name },
            opened.map { it.component!!.className })
        assertTrue(opened.all { it.getStringExtra("userId") == ann.personUid })
        assertTrue(phone.top is SearchRoomActivity)
    }

    @Test
    fun incompleteProfileOpensFirstConnectionAndNoUserOpensLogin() {
        // Clears the cached person so that the menu has no profile to welcome for the new uid.
        PersonDAO.Singleton.person = PersonModel()
        val newcomer = uid()
        val phone = Phone()
        phone.start(Intent(app, MainMenu::class.java).with("userId" to newcomer))
        assertTrue(phone.top is FirstConnectionLayout)
        assertEquals(newcomer, phone.top.intent.getStringExtra("userId"))

        val nobody = Phone()
        nobody.start(Intent(app, MainMenu::class.java))
        assertEquals(LoginActivity::class.java.name, nobody.started[1].component!!.className)
        // No intent may carry the text "null" as its userId.
        assertTrue(nobody.started.none { it.getStringExtra("userId") == "null" })
    }
}
