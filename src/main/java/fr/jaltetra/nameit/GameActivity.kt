/*
 * Drives one player through a game room. It loads the room once to open the first guess round,
 * then listens to room events and swaps the fragment on screen whenever the shared room state
 * changes to vote, guess, scoreboard or final scoreboard. Every method reads or edits the room
 * held by RoomDAO.Singleton, and only the user matching personMaster writes changes back, such as
 * advancing rounds, resetting readiness and saving a missing answer. joinOrCreateRoom derives the
 * next room id from the current one and, when no room has that id yet, creates it with the old
 * room's settings before opening the hub.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import fr.jaltetra.nameit.GameFragment.FinalScoreFragment
import fr.jaltetra.nameit.GameFragment.GuessFragment
import fr.jaltetra.nameit.GameFragment.IntermediateScoreFragment
import fr.jaltetra.nameit.GameFragment.VoteFragment
import fr.jaltetra.nameit.common.AdLoader
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.ImagesGuessDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.dao.RoomDAO.Singleton.room
import fr.jaltetra.nameit.models.RoomModel
import kotlin.math.max

class GameActivity : AppCompatActivity() {
    /**
     * Holds the state whose fragment is currently shown, so an event that repeats the same
     * room.state does not reload the fragment.
     */
    var currentFragment = AppConst().ROOM_STATE_LOBBY
    /**
     * Round number this client hands to GuessFragment, kept locally so it grows by at least one on
     * each guess step.
     */
    var privateRound = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        val roomDAO = RoomDAO()
        val userId = intent.extras?.get("userId").toString()
        val roomId = intent.extras?.get("roomId").toString()
        MobileAds.initialize(this) {}
        AdLoader().init(findViewById(R.id.ad_game_bottom))
        AdLoader().init(findViewById(R.id.ad_game_top))
        // This first load goes straight to the guess step without looking at the loaded room's
        // state.
        roomDAO.getRoom(intent.extras?.get("roomId").toString()) {
            currentFragment = AppConst().ROOM_STATE_GUESS
            prepareGuessStep(userId, roomDAO)
            loadFragment(GuessFragment(this@GameActivity, userId, roomId, privateRound))
        }
        roomDAO.getRoomEvent(roomId, this) {
            if (currentFragment != room.state) {
                if (room.state == AppConst().ROOM_STATE_VOTE) {
                    reinitRoomReadyState(userId, room)
                    // Runs before loadFragment replaces the guess screen, because it reads the
                    // proposal field from the current layout.
                    forceSaveMyAnswer(room, userId)
                    currentFragment = AppConst().ROOM_STATE_VOTE
                    loadFragment(VoteFragment(this@GameActivity, userId, roomId))
                } else if (room.state == AppConst().ROOM_STATE_GUESS) {
                    currentFragment = AppConst().ROOM_STATE_GUESS
                    reinitRoomReadyState(userId, room)
                    prepareGuessStep(userId, roomDAO)
                    loadFragment(GuessFragment(this@GameActivity, userId, roomId, privateRound))
                } else if (room.state == AppConst().ROOM_STATE_SCOREBOARD) {
                    reinitRoomReadyState(userId, room)
                    if (userId == room.personMaster) {
                        // In this branch the master saves the reset ready states here; in the vote
                        // and guess branches they are saved by the update inside forceSaveMyAnswer
                        // or prepareGuessStep.
                        roomDAO.update(room, this.javaClass.name)
                    }
                    currentFragment = AppConst().ROOM_STATE_SCOREBOARD
                    loadFragment(IntermediateScoreFragment(this@GameActivity, userId, roomId))
                } else if (room.state == AppConst().ROOM_STATE_FINAL_SCOREBOARD) {
                    currentFragment = AppConst().ROOM_STATE_FINAL_SCOREBOARD
                    loadFragment(FinalScoreFragment(this@GameActivity, userId, roomId))
                }
            }
        }
    }

    private fun prepareGuessStep(userId: String, roomDAO: RoomDAO) {
        if (userId == room.personMaster) {
            room.state = AppConst().ROOM_STATE_GUESS
            // allImages stores each id followed by ';', so split leaves an empty last element. For
            // example, "a;b;" gives ["a","b",""], and with actualround 0 the room shows "a" and
            // actualround becomes 1.
            val list = room.allImages.split(';', ignoreCase = true)
            room.imageShowUid = list[room.actualround]
            room.actualround++
            roomDAO.update(room, this.javaClass.name)
        }
        // Example: actualround 3 and privateRound 2 give 3. If actualround is still 2 and
        // privateRound is 2, the result is 3.
        privateRound = max(room.actualround, privateRound + 1)
    }

    private fun forceSaveMyAnswer(room: RoomModel, userId: String) {
        if (userId == RoomDAO.Singleton.room.personMaster) {
            for (person in room.personRoomAttrList) {
                // Only an empty proposal is filled in, so an answer the master already submitted
                // is kept.
                if (person.personUid == userId && person.proposal == "") {
                    person.proposal =
                        findViewById<EditText>(R.id.guess_proposal)?.text.toString()
                }
            }
            RoomDAO().update(RoomDAO.Singleton.room, this.javaClass.name)
        }
    }

    private fun reinitRoomReadyState(userId: String, room: RoomModel) {
        if (userId == RoomDAO.Singleton.room.personMaster) {

            for (person in room.personRoomAttrList) {
                // Changes only the in-memory room; the caller's branch decides when it is written
                // back.
                person.personState = getString(AppConst().NOT_READY)
            }

        }
    }

    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // Adds a back stack entry, but back presses never pop it because onBackPressed is empty.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Called when leaving the activity
    public override fun onPause() {
        findViewById<AdView>(R.id.ad_game_top)?.pause()
        findViewById<AdView>(R.id.ad_game_bottom)?.pause()
        super.onPause()
    }

    // Called before the activity is destroyed
    public override fun onDestroy() {
        findViewById<AdView>(R.id.ad_game_bottom)?.destroy()
        findViewById<AdView>(R.id.ad_game_top)?.destroy()
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.ad_game_bottom)?.resume()
        findViewById<AdView>(R.id.ad_game_top)?.resume()

    }

    override fun onBackPressed() {
        // DO NOTHING
    }

    fun goToMenu(userId: String) {
        val intent = Intent(this, MainMenu::class.java)
        intent.putExtra("userId", userId)
        startActivity(intent)
    }

    fun joinOrCreateRoom(roomId: String, oldRoom: RoomModel) {
        val uuid = calculateNextUid(roomId)
        val roomDAO = RoomDAO()
        val userId = intent.extras?.get("userId").toString()
        // The callback is treated as "room not found" when the loaded room's id differs from the
        // requested uuid.
        roomDAO.getRoom(uuid) {
            // Room has not existed yet !
            if (room.roomUid != uuid) {
                room = RoomModel()
                room.roomUid = uuid
                room.roomName = oldRoom.roomName
                room.personMaster = userId
                room.totalRound = oldRoom.totalRound
                room.timeGuess = oldRoom.timeGuess
                room.state = AppConst().ROOM_STATE_LOBBY
                ImagesGuessDAO().getImageList {
                    // Keeps LEGACY images and those grouped under the new room's id, shuffles
                    // them, takes totalRound of them and joins them as "id;" for each image, the
                    // format prepareGuessStep splits.
                    room.allImages = ImagesGuessDAO.Singleton.imageList
                        .filter { img -> img.group == "LEGACY" || img.group == room.roomUid }
                        .shuffled()
                        .subList(0, room.totalRound)
                        .joinToString(separator = "") { img -> img.imageGuessUid + ";" }
                    RoomDAO().insert(room)
                }
            }
            val intent = Intent(this, HubRoom::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("roomId", uuid)
            startActivity(intent)
        }
    }

    /**
     * Treats the id as a counter whose digits run 0-9 then a-f, skips '-' and increments from the
     * right with carry. Example: "ab-ff" becomes "ac-00", because both 'f' wrap to '0', the '-' is
     * skipped and 'b' becomes 'c'.
     */
    private fun calculateNextUid(roomId: String): String {
        var res: String = roomId
        var encore = true
        var index = res.length - 1
        while (encore) {
            if (res[index] == '-') {
                index -= 1
                continue
            }
            val charUPD = getNextLetter(res[index])
            // A result other than '0' means no carry, so the loop ends after writing this digit.
            if (charUPD != '0') {
                encore = false
            }
            res = res.replaceRange(index, index + 1, charUPD.toString())
            index -= 1
        }
        return res
    }

    /**
     * 'f' wraps to '0', which the caller treats as a carry; '9' gives 'a', and any other character
     * moves to the next char code.
     */
    private fun getNextLetter(caractere: Char): Char {
        if (caractere == 'f') {
            return '0'
        }
        if (caractere == '9') {
            return 'a'
        }
        return caractere + 1
    }

}
