/*
 * First-run screen where a user picks a pseudo and a profile image before reaching MainMenu. The
 * profile image list is fetched, and its callback fills a single-choice grid in shuffled order.
 * setImage records the chosen image uid. Validation needs both a pseudo and an image. It then
 * fills the shared PersonDAO.Singleton.person, inserts it and opens MainMenu with the user id.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import fr.jaltetra.nameit.adapters.ProfilImageChooserAdapter
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.dao.ProfilImageDAO

class FirstConnectionLayout : AppCompatActivity() {
    /**
     * Empty until setImage runs, and the validate button does nothing while it stays empty.
     */
    private var imageProfilSelected: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_connection_layout)


        // The grid stays empty until the image list arrives.
        ProfilImageDAO().getImageList {
            val lstImageProfil = findViewById<GridView>(R.id.profil_image_chooser)
            val itemAdapter = ProfilImageChooserAdapter(this@FirstConnectionLayout,R.layout.item_grid_first_connection_layout,ProfilImageDAO.Singleton.imageList.shuffled())
            lstImageProfil.adapter = itemAdapter
            lstImageProfil.choiceMode = ListView.CHOICE_MODE_SINGLE
        }

        findViewById<Button>(R.id.validate_information_person).setOnClickListener {
            val pseudoChoosen = findViewById<EditText>(R.id.input_pseudo)

            // If the pseudo or the image is missing, the tap does nothing.
            if(pseudoChoosen.text.toString() != "" && imageProfilSelected != "" ) {
                PersonDAO.Singleton.person.personName = pseudoChoosen.text.toString()
                // With no extras or no "userId", the uid becomes the text "null".
                PersonDAO.Singleton.person.personUid = this@FirstConnectionLayout.intent.extras?.getString("userId").toString()
                PersonDAO.Singleton.person.profilImage = imageProfilSelected
                PersonDAO().insert(PersonDAO.Singleton.person)

                val intentMainMenu = Intent(this, MainMenu::class.java)
                intentMainMenu.putExtra("userId", PersonDAO.Singleton.person.personUid)
                startActivity(intentMainMenu)
            }
        }
    }

    /**
     * The body is empty and never calls super, so Back does nothing on this screen.
     */
    override fun onBackPressed(){
    }

    fun setImage(imageUid: String){
        imageProfilSelected = imageUid
    }
}
