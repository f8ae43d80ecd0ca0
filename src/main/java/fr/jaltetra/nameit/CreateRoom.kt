/*
 * Lets a user set up a new game room and, once saved, opens HubRoom for it. onCreate loads two
 * banner ads, makes one RoomModel with a random uid and sets up the validate button. Each tap
 * fills that same room from the form and spinner, then fetches the image catalogue. In its
 * callback it picks random images for the rounds, stores the room and starts HubRoom with the user
 * and room ids. The lifecycle overrides pause, resume and destroy both banners.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import fr.jaltetra.nameit.common.AdLoader
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.ImagesGuessDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.RoomModel

import java.util.UUID

class CreateRoom : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_room)

        MobileAds.initialize(this) {}

        AdLoader().init(this.findViewById(R.id.ad_create_room_bottom))
        AdLoader().init(this.findViewById(R.id.ad_create_room_top))

        // Made once per screen, so every tap edits and inserts this same room and uid.
        val room = RoomModel()
        room.roomUid = UUID.randomUUID().toString()

        // With no extras, get yields null and toString gives the text "null".
        val personUid = this.intent.extras?.get("userId").toString()
        findViewById<Button>(R.id.validate_creation_room).setOnClickListener {
            room.roomName = findViewById<EditText>(R.id.input_room_name).text.toString()
            room.personMaster = personUid
            // A field that holds no whole number leaves the tap without effect.
            room.totalRound = findViewById<EditText>(R.id.input_room_rounds).text.toString().toIntOrNull() ?: return@setOnClickListener
            // Seconds per round, read from the spinner label.
            room.timeGuess = getValueSpinner()
            // New rooms start in the lobby state.
            room.state = AppConst().ROOM_STATE_LOBBY
            //Associe les images au Round


            ImagesGuessDAO().getImageList {
                // totalRound must not exceed the number of matching images: a larger one leaves the
                // tap without effect.
                val listImages = ImagesGuessDAO.Singleton.imageList.filter { model ->
                    model.group == "LEGACY" || model.group == room.roomUid
                }.shuffled().take(room.totalRound)
                if (listImages.size < room.totalRound) return@getImageList

                // Each uid is followed by ';', so images "a" and "b" give "a;b;".
                val imagesSelected = StringBuilder()

                listImages.forEach {
                    imagesSelected.append(it.imageGuessUid + ";")
                }
                room.allImages = imagesSelected.toString()

                // Stored before HubRoom opens, so the hub receives the uid of a saved room.
                RoomDAO().insert(room)

                val intentHubRoom = Intent(this, HubRoom::class.java)
                intentHubRoom.putExtra("userId", personUid)
                intentHubRoom.putExtra("roomId", room.roomUid)
                startActivity(intentHubRoom)
            }

        }


    }

    /**
     * Maps the spinner label to seconds: "45s" gives 45, "1m30" gives 90, and any other label
     * gives 135. Every branch sets time, so the starting 45 is never what is returned.
     */
    private fun getValueSpinner(): Int {
        val timeSpinner = findViewById<Spinner>(R.id.time_per_round_spinner)
        var time = 45

        when (timeSpinner.selectedItem.toString()) {
            "45s" -> {
                time = 45
            }
            "1m30" -> {
                time = 90
            }

            else -> {
                time = 135
            }
        }

        return time
    }

    /**
     * The banners are paused before super.onPause; the ?. call skips a banner the layout lacks.
     */
    override fun onPause() {
        findViewById<AdView>(R.id.ad_create_room_bottom)?.pause()
        findViewById<AdView>(R.id.ad_create_room_top)?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.ad_create_room_bottom)?.resume()
        findViewById<AdView>(R.id.ad_create_room_top)?.resume()
    }

    /**
     * Both banners are freed before super.onDestroy.
     */
    override fun onDestroy() {
        findViewById<AdView>(R.id.ad_create_room_bottom)?.destroy()
        findViewById<AdView>(R.id.ad_create_room_top)?.destroy()
        super.onDestroy()
    }
}
