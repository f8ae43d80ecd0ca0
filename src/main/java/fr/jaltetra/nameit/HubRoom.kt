/*
 * Runs the lobby screen of a room. It loads the room and adds the current user to its player list
 * if absent, then redraws the player list and the ready button on every room event. Room data
 * lives in RoomDAO.Singleton.room: the DAO callbacks fill it, and the methods here read it, change
 * it and write it back whole with update. The room master gets a start button that checks that the
 * other players are ready, while every other player gets a toggle for their own ready state.
 * GameActivity opens when the room reaches the guess state or when the master starts, and pressing
 * back takes the user out of the room.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import fr.jaltetra.nameit.adapters.PlayerHubAdapter
import fr.jaltetra.nameit.common.AdLoader
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.PersonRoomAttrModel
import fr.jaltetra.nameit.models.RoomModel

class HubRoom: AppCompatActivity() {

    /**
     * Filled in onCreate from the userId extra. A missing extra becomes the text "null", because
     * Kotlin's toString on null returns that.
     */
    private var userId: String = ""
    /**
     * Stays true until a GameActivity has been started or the user leaves. The room-event callback
     * checks it, so repeated guess-state events open the game only once.
     */
    private var lobbyActive : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_hub_room)

        // Initialised before the two banners load. The completion callback is empty, so the ad
        // loading below does not wait for it.
        MobileAds.initialize(this) {}

        // AD
        AdLoader().init(findViewById(R.id.ad_view_hub_top))
        AdLoader().init(findViewById(R.id.ad_view_hub_bottom))

        userId = intent.extras?.get("userId").toString()

        val roomDAO = RoomDAO()

        // This callback runs on every room event until onDestroy, so the click listeners and the
        // adapter are rebuilt from the latest room state each time.
        roomDAO.getRoomEvent(intent.extras?.get("roomId").toString(), this){

            // Starting Game for all
            if(lobbyActive && RoomDAO.Singleton.room.state == AppConst().ROOM_STATE_GUESS){
                // Every player, master or not, is sent to the game from here once the room state
                // turns to guess. lobbyActive is cleared before startActivity, so later events
                // carrying the same state fall through.
                val intent = Intent(this, GameActivity::class.java)
                intent.putExtra("userId", userId)
                intent.putExtra("roomId", RoomDAO.Singleton.room.roomUid)
                lobbyActive = false
                startActivity(intent)
            }

            // The button's role is chosen again on each event, so a change of master in the room
            // data also swaps the listener. The master's button look is redrawn here from the
            // current ready states.
            if(userId != RoomDAO.Singleton.room.personMaster){
                findViewById<Button>(R.id.ready_button).setOnClickListener {
                    toggleButtonState(userId, RoomDAO.Singleton.room)
                }
            } else {
                redrawStartGame(RoomDAO.Singleton.room)
                findViewById<Button>(R.id.ready_button).setOnClickListener{
                    checkStart(userId, RoomDAO.Singleton.room.roomUid)
                }
            }

            findViewById<Button>(R.id.share_room_button).setOnClickListener{
                ShareRoomPopup(this).show()
            }

            // A new adapter is built from the current room on each event; the old one is not
            // updated.
            val recyclerView: RecyclerView = findViewById(R.id.player_recyclerview)
            recyclerView.adapter = PlayerHubAdapter(this, RoomDAO.Singleton.room, R.layout.item_player_hub)
        }

        // Joining adds the user in the not-ready state and writes the whole room back with update.
        roomDAO.getRoom(intent.extras?.get("roomId").toString()){

            // if possible, put user in room
            if(!isUserAlreadyInRoom(RoomDAO.Singleton.room, userId)){
                val personRoomAttr = PersonRoomAttrModel()
                personRoomAttr.personUid = userId
                personRoomAttr.personState = getString(AppConst().NOT_READY)
                RoomDAO.Singleton.room.personRoomAttrList.add(personRoomAttr)
                roomDAO.update(RoomDAO.Singleton.room, this::class.java.name)
            }

        }
    }

    /**
     * Scans the whole list without stopping early. An empty list gives false, so the caller adds
     * the user.
     */
    private fun isUserAlreadyInRoom(room: RoomModel, uid: String) : Boolean {
        var isAlreadyPresent = false
        for (personRoomAttr in room.personRoomAttrList){
            if(personRoomAttr.personUid == uid){
                isAlreadyPresent = true
            }
        }
        return isAlreadyPresent
    }

    /**
     * Only the exact NOT_READY text counts as not ready, and the master is left out, so a room
     * holding only the master counts as all ready. Example: with the master and two players, one
     * of them NOT_READY, the button gets the deactivated drawable; once neither is NOT_READY, it
     * gets the normal drawable.
     */
    private fun redrawStartGame(room: RoomModel) {
        var allReady = true
        for (personRoomAttr in room.personRoomAttrList){
            if(personRoomAttr.personState == getString(AppConst().NOT_READY) && personRoomAttr.personUid != room.personMaster){
                allReady = false
            }
        }
        val button = findViewById<Button>(R.id.ready_button)
        if (allReady) {
            button.background = getDrawable(R.drawable.buttons)
        } else {
            button.background = getDrawable(R.drawable.deactivated_button)
        }
    }

    /**
     * Applies the same readiness rule as redrawStartGame to the singleton room. When the check
     * passes, every player, master included, is set back to not ready, and the room is written
     * before GameActivity opens.
     */
    private fun checkStart(uid : String, roomUid: String) {
        var allReady = true
        for (personRoomAttr in RoomDAO.Singleton.room.personRoomAttrList){
            if(personRoomAttr.personState == getString(AppConst().NOT_READY) && personRoomAttr.personUid != RoomDAO.Singleton.room.personMaster){
                allReady = false
                Toast.makeText(this, getString(R.string.PEOPLE_NOT_ALL_READY), Toast.LENGTH_SHORT).show()
            }
        }
        if(allReady){
            val intent = Intent(this, GameActivity::class.java)
            intent.putExtra("userId", uid)
            intent.putExtra("roomId", roomUid)
            lobbyActive = false
            for(personRoomAttr in RoomDAO.Singleton.room.personRoomAttrList){
                personRoomAttr.personState = getString(AppConst().NOT_READY)
            }
            RoomDAO().update(RoomDAO.Singleton.room, this::class.java.name)
            startActivity(intent)
        }

    }

    /**
     * Flips only the entry whose uid matches. Any state other than READY, including an unknown
     * one, becomes READY. The label names the opposite action, so after becoming READY it shows
     * the not-ready text. The room is written even when no entry matched.
     */
    private fun toggleButtonState(uid: String, room: RoomModel){
        for (personRoomAttr in room.personRoomAttrList){
            if(uid == personRoomAttr.personUid){
                if(personRoomAttr.personState == getString(AppConst().READY)){
                    personRoomAttr.personState = getString(AppConst().NOT_READY)
                    findViewById<Button>(R.id.ready_button).text = getString(R.string.READY_IN_ROOM)
                } else {
                    personRoomAttr.personState = getString(AppConst().READY)
                    findViewById<Button>(R.id.ready_button).text = getString(R.string.NOT_READY_IN_ROOM)
                }
            }
        }
        RoomDAO().update(room, this::class.java.name)
    }

    /**
     * Reloads the room first and reads only roomUid from roomLocal. If the master is alone, the
     * room is deleted. If the master has company, mastership moves to the entry at index 1 and the
     * entry at index 0 is removed. For anyone else, every entry with this uid is removed.
     */
    private fun retireFromRoomOrDelete(roomLocal: RoomModel, uid: String) {
        val roomDAO : RoomDAO = RoomDAO()
        roomDAO.getRoom(roomLocal.roomUid){
            if(uid == RoomDAO.Singleton.room.personMaster && RoomDAO.Singleton.room.personRoomAttrList.size == 1){
                roomDAO.delete(RoomDAO.Singleton.room)
            } else if(uid == RoomDAO.Singleton.room.personMaster && RoomDAO.Singleton.room.personRoomAttrList.size > 1){
                RoomDAO.Singleton.room.personMaster = RoomDAO.Singleton.room.personRoomAttrList[1].personUid
                RoomDAO.Singleton.room.personRoomAttrList.removeAt(0)
                roomDAO.update(RoomDAO.Singleton.room, this::class.java.name)
            } else {
                RoomDAO.Singleton.room.personRoomAttrList.removeAll { person -> uid == person.personUid }
                roomDAO.update(RoomDAO.Singleton.room, this::class.java.name)
            }
        }
    }

    /**
     * Banners are paused before the superclass call, resumed after it, and destroyed with the
     * activity. The ?. calls skip a view that is not found.
     */
    override fun onPause() {
        findViewById<AdView>(R.id.ad_view_hub_bottom)?.pause()
        findViewById<AdView>(R.id.ad_view_hub_top)?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.ad_view_hub_bottom)?.resume()
        findViewById<AdView>(R.id.ad_view_hub_top)?.resume()
    }

    override fun onDestroy() {
        findViewById<AdView>(R.id.ad_view_hub_bottom)?.destroy()
        findViewById<AdView>(R.id.ad_view_hub_top)?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player is taken out of the room before the activity finishes, and this lobby opens
        // no game for him any more.
        lobbyActive = false
        retireFromRoomOrDelete(RoomDAO.Singleton.room, userId)
        super.onBackPressed()
    }

}
