package fr.jaltetra.nameit.GameFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.adapters.IntermediateScoreAdapter
import fr.jaltetra.nameit.common.MyCountDownTimer
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.PersonRoomAttrModel
import fr.jaltetra.nameit.models.RoomModel

/**
 * This page displays the intermediate score and allows the players to pass to the next round
 */

class IntermediateScoreFragment(val context: GameActivity, val userId: String, private val roomId: String) : Fragment() {

    // Initialize the counter waiting for other users to be ready
    private var myCountDownTimer = MyCountDownTimer(20000, 200, ProgressBar(context), RoomDAO.Singleton.room, userId, this )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_intermediate_score, container, false)

        val progressBar = ProgressBar(context)
        // The bar's range is 20 while the timer below runs for 20000 ms, i.e. 20 seconds.
        progressBar.max = 20
        progressBar.progress = 0

        val recyclerView = view.findViewById<RecyclerView>(R.id.score_inter)

        val dao = RoomDAO()

        dao.getRoom(roomId) {
            // Only the master updates the votes
            if (userId == RoomDAO.Singleton.room.personMaster) {
                // Only the master adds the round's points to scoreTotal, and it writes them back
                // with update, so one client scores the round for the whole room.
                updateVote(RoomDAO.Singleton.room)
                dao.update(RoomDAO.Singleton.room, this.javaClass.name)
            }

            // Update the title with the round information
            val roundText : TextView? = view.findViewById(R.id.textView2)
            if (roundText != null) {
                // For round 2 of 5 the title ends in "2/5)".
                roundText.text = getString(R.string.SCORE)+" "+RoomDAO.Singleton.room.actualround+"/"+RoomDAO.Singleton.room.totalRound+")"
            }
        }

        val button = view.findViewById<Button>(R.id.validate_score_inter)

        // Display the scores and the delta points when the room changes
        dao.getRoomEvent(roomId, viewLifecycleOwner) {
            // Initialize the recyclerView with the players adapter
            recyclerView.adapter = IntermediateScoreAdapter(context, RoomDAO.Singleton.room.sortByScore(), R.layout.item_player_intermediate_score)

            // Count the players who are not ready yet
            val notReady : MutableList<PersonRoomAttrModel> = mutableListOf()

            // Any player whose personState equals the NOT_READY string is counted here, and others
            // holds that count.
            for (elt in RoomDAO.Singleton.room.personRoomAttrList){
                if (elt.personState == getString(AppConst().NOT_READY)) {
                    notReady.add(elt)
                }
            }
            val others = notReady.size

            // setOnClickListener replaces the earlier listener, so after each room event one
            // handler is bound, and it reads the latest room.
            button.setOnClickListener {
                // If the player was already ready, they are now not ready anymore
                if (button.text == getString(R.string.CHANGE)) {
                    button.text = getString(R.string.VALIDATE)
                    unvalidateScore(RoomDAO.Singleton.room, userId)
                }
                else if (button.text == getString(R.string.VALIDATE)) {
                    val guessEditText: EditText? = view.findViewById(R.id.guess_proposal)
                    val guess = guessEditText?.text.toString()
                    // If the player wrote something in his proposal, then he can be marked as ready
                    if (guess != "") {
                        button.text = getString(R.string.CHANGE)
                        validateScore(RoomDAO.Singleton.room, userId, guess)
                    }
                }
                // This write runs on every click, even when an empty proposal left the room
                // unchanged.
                dao.update(RoomDAO.Singleton.room, this.javaClass.name)

            }
        }
        // This timer is driven by the progressBar created above; validateScore cancels it.
        myCountDownTimer = MyCountDownTimer(20000, 200, progressBar, RoomDAO.Singleton.room, userId, this )
        myCountDownTimer.start()

        return view

    }

    /*
    * This function notifies that the user is ready
     */
    internal fun validateScore(room: RoomModel, userId: String, proposal: String){

        // Every entry whose personUid matches userId is marked READY.
        for (elt in room.personRoomAttrList){
            if (elt.personUid == userId) {
                elt.personState = getString(AppConst().READY)

            }
        }

        // Check if everybody is ready
        val personList = RoomDAO.Singleton.room.personRoomAttrList
        val notReady : MutableList<PersonRoomAttrModel> = mutableListOf()

        for (elt in personList){
            if (elt.personState == getString(AppConst().NOT_READY)) {
                notReady.add(elt)
            }
        }

        // Everybody is ready
        if (notReady.size == 0) {
            myCountDownTimer.cancel()
            // Go to the final scoreboard after the last round, otherwise to the next guess
            if (RoomDAO.Singleton.room.actualround == RoomDAO.Singleton.room.totalRound) {
                // The new state reaches other players only when the caller runs dao.update
                // afterwards, as the click handler does.
                RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_FINAL_SCOREBOARD
            } else {
                RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_GUESS
            }
        }
    }

    /*
   * This function notifies that the user is not ready anymore
   */
    internal fun unvalidateScore(room: RoomModel, userId: String){

        for (elt in room.personRoomAttrList){
            if (elt.personUid == userId) {
                elt.personState = getString(AppConst().NOT_READY)
            }
        }
    }

    /*
    * update all the players score after a voting
     */
    private fun updateVote(room: RoomModel) {
        // All deltas are cleared before scoring because the loop below adds points to other
        // players, and a reset inside that loop would wipe points already given.
        for (elt in room.personRoomAttrList) {
            elt.scoreProposal = 0
        }
        for (userRound in room.personRoomAttrList) {
            // You have not voted, you lose as many points as there are players
            if (userRound.vote == "") {
                // With 4 players, someone who did not vote loses 4 on scoreProposal and on
                // scoreTotal, on top of the votes they receive.
                userRound.scoreProposal -= room.personRoomAttrList.size
                userRound.scoreTotal -= room.personRoomAttrList.size
            } else {
                // Give points to people who vote for your proposal
                for (elt in room.personRoomAttrList) {
                    // A vote that matches no personUid gives no point, and vote is left unchanged.
                    // For example, if A and C both vote for B, B gets +2.
                    if (userRound.vote == elt.personUid) {
                        elt.scoreTotal ++
                        elt.scoreProposal ++
                        // Reset the vote to avoid mistake next time
                        userRound.vote = ""
                    }
                }
            }
        }
    }

}
