/*
 * Main menu shown after login. It reads a user id from the launching Intent and loads that user's
 * profile through PersonDAO. It then either greets the user or sends them to first-time setup. Two
 * banner ads follow the activity's pause, resume and destroy calls, and each button forwards the
 * same userId to the screen it opens.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import fr.jaltetra.nameit.common.AdLoader
import fr.jaltetra.nameit.dao.PersonDAO

class MainMenu : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_menu_layout)
        val extras: Bundle? = intent.extras
        // When extras or the key is absent, the null value's toString gives the text "null", so
        // the next check tests for that string as well as empty.
        val userId = extras?.get("userId").toString()
        if (userId.isEmpty() || userId == "null") {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }

        val dao = PersonDAO()

        // The callback reads the shared PersonDAO.Singleton.person rather than a returned value,
        // relying on getPerson having filled it first.
        dao.getPerson(userId){
            // The profile counts as complete only when both name and image are non-empty; if
            // either is blank, FirstConnectionLayout opens with the userId instead of the
            // greeting.
            if (PersonDAO.Singleton.person.personName != "" && PersonDAO.Singleton.person.profilImage != "") findViewById<TextView>(R.id.text_welcome)?.text = getString(R.string.WELCOME) + " " + PersonDAO.Singleton.person.personName
            else startActivity(Intent(this, FirstConnectionLayout::class.java).also {
                it.putExtra("userId", userId)
            })
        }
        
        MobileAds.initialize(this){}
        AdLoader().init(findViewById(R.id.ad_view_main_menu_bottom))
        AdLoader().init(findViewById(R.id.ad_view_main_menu_top))

        val btnRoomCreate = findViewById<Button>(R.id.btn_create_room)
        val btnFriends = findViewById<Button>(R.id.btn_friends)
        val searchRoom = findViewById<Button>(R.id.btn_join_room)

        btnRoomCreate.setOnClickListener {
            val intent = Intent(this, CreateRoom::class.java)
            intent.putExtra("userId" , userId)
            startActivity(intent)
        }

        btnFriends.setOnClickListener {
            val intent = Intent(this, FriendsActivity::class.java)
            intent.putExtra("userId" , userId)
            startActivity(intent)
        }

        searchRoom.setOnClickListener{
            val intent = Intent(this, SearchRoomActivity::class.java).also {
               it.putExtra("userId", userId)
            }
            startActivity(intent)
        }
    }

    override fun onPause() {
        // Ads are paused and destroyed before the matching super call but resumed after it; the
        // safe calls skip a view that isn't found.
        findViewById<AdView>(R.id.ad_view_main_menu_bottom)?.pause()
        findViewById<AdView>(R.id.ad_view_main_menu_top)?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.ad_view_main_menu_bottom)?.resume()
        findViewById<AdView>(R.id.ad_view_main_menu_top)?.resume()
    }

    override fun onDestroy() {
        findViewById<AdView>(R.id.ad_view_main_menu_bottom)?.destroy()
        findViewById<AdView>(R.id.ad_view_main_menu_top)?.destroy()
        super.onDestroy()
    }

    private fun disconnectSession() {
        // Returns to LoginActivity only if FirebaseUI sign-out succeeds; otherwise the user stays
        // here.
        AuthUI.getInstance()
            .signOut(this)
            .addOnCompleteListener(
                OnCompleteListener {
                    if(it.isSuccessful){
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
            )
    }

    /**
     * Empty, so the back button does nothing on this screen.
     */
    override fun onBackPressed() { }
}
