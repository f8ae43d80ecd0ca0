/*
 * Checks that FirstConnectionLayout stores the person only once both a pseudo is typed and a
 * picture in the four-cell grid is tapped. The tapped cell must be the only one activated. A
 * complete save leads on to the main menu's welcome.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import fr.jaltetra.nameit.models.ProfilImageModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstConnectionTest {
    @Test
    fun pseudoAndTappedPictureSaveThePersonOnlyTogether() {
        val uid = uid()
        val phone = Phone()
        val screen = phone.start(Intent(app, FirstConnectionLayout::class.java).with("userId" to uid))
        val grid = screen.view<GridView>(R.id.profil_image_chooser)
        val pseudo = screen.view<EditText>(R.id.input_pseudo)
        val validate = screen.view<Button>(R.id.validate_information_person)
        assertEquals(4, grid.childCount)

        pseudo.setText("Ann")
        validate.click()
        pseudo.setText("")
        // With the pseudo cleared, a tap on the third picture alone stores nobody, just as the
        // pseudo alone did before; phone.started still holds only the first intent.
        grid.getChildAt(2).findViewById<View>(R.id.person_picture_profil)!!.click()
        validate.click()
        assertNull(storedPerson(uid))
        assertEquals(1, phone.started.size)
        assertEquals(listOf(false, false, true, false), (0 until 4).map { grid.getChildAt(it).isActivated })

        // a picture's view that the grid hands on to another position shows and picks that one
        grid.adapter.getView(3, grid.getChildAt(2), grid).findViewById<View>(R.id.person_picture_profil)!!.click()
        // The reused cell now stands for position 3, so the stored profilImage must be the fourth
        // item's imageUid, not the third.
        pseudo.setText("Ann")
        validate.click()
        // follow() runs the MainMenu that the save started, so that its welcome text can be read
        // from phone.top.
        phone.follow()
        assertEquals("Ann", storedPerson(uid)!!.personName)
        assertEquals((grid.adapter.getItem(3) as ProfilImageModel).imageUid, storedPerson(uid)!!.profilImage)
        assertEquals("Welcome Ann", phone.top.view<TextView>(R.id.text_welcome).text.toString())
    }
}
