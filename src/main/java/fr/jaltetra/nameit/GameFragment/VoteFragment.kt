package fr.jaltetra.nameit.GameFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.adapters.VoteAdapter
import fr.jaltetra.nameit.common.MyCountDownTimer
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.ImagesGuessDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.PersonRoomAttrModel
import fr.jaltetra.nameit.models.RoomModel

/**
 * This page displays all the proposals, and allow the user to vote for one
 */

class VoteFragment(val context: GameActivity, private val userId : String, private val roomId: String) : Fragment() {

    /**
     * This timer uses a bar that is never shown, and onCreateView replaces it.
     */
    private var myCountDownTimer = MyCountDownTimer(20000, 200, ProgressBar(context), RoomDAO.Singleton.room, userId, this )
    var proposalSelected = false
    private var userVoted : String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_vote, container, false)
        val button: Button?

        // Initialize the countdown bar
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        // The bar's range is 20 while the timer runs for 20000 ms, i.e. 20 seconds.
        progressBar.max = 20
        progressBar.progress = 0
        // The field is reassigned so that cancel in validateResponse stops the timer bound to the
        // visible bar.
        myCountDownTimer = MyCountDownTimer(20000, 200, progressBar, RoomDAO.Singleton.room, userId, this )
        myCountDownTimer.start()

        // Initialize the image containing the image to guess
        val dao = RoomDAO()
        val image : ImageView = view.findViewById(R.id.picture_to_guess)
        
        // allImages holds one entry per round, separated by ';'.
        val imagesTab: List<String> = RoomDAO.Singleton.room.allImages.split(';', ignoreCase = true)
        // Rounds count from 1, so with "a;b;c" round 2 shows "b". An actualround outside 1..entry
        // count makes imagesTab[index] throw.
        val index : Int = RoomDAO.Singleton.room.actualround -1
        val imageURI = imagesTab[index]

        ImagesGuessDAO().getImageUri(imageURI).addOnSuccessListener{ url ->
            Glide.with(context)
                .load(url)
                .into(image)
        }

        // Set the proposals
        val recyclerview = view.findViewById<RecyclerView>(R.id.list_proposals)

        // Shuffle the players
        val players = RoomDAO.Singleton.room.personRoomAttrList.shuffled()

        // players is a shuffled copy, so personRoomAttrList keeps its order for the writes below.
        recyclerview.adapter = VoteAdapter(context, this, players, R.layout.item_proposal)

        button = view.findViewById(R.id.changevalidatebutton)
        if (button != null) {
            button.isSelected = false
        }

        // Initialize the button for the validation
        dao.getRoomEvent(roomId, viewLifecycleOwner) {

            if (button != null) {
                // Each room event replaces the listener, so one handler stays bound.
                button.setOnClickListener {
                    // If the player was already ready, they are now not ready anymore
                    if (button.text == getString(R.string.CHANGE)) {
                        button.text = getString(R.string.VALIDATE)
                        unValidateResponse(RoomDAO.Singleton.room)
                        dao.update(RoomDAO.Singleton.room, this.javaClass.name)
                    }
                    // The player want to validate their vote
                    else if (proposalSelected) {
                        button.text = getString(R.string.CHANGE)
                        // The vote and READY state are set before update, so that one write
                        // carries both.
                        validateResponse(RoomDAO.Singleton.room)
                        dao.update(RoomDAO.Singleton.room, this.javaClass.name)
                    }
                    else {
                        // Toast to tell the player to vote
                        Toast.makeText(context, getString(R.string.NOTHING_SELECTED), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        return view
    }

    /*
    * This function notifies that the user is ready and records his vote
     */
    internal fun validateResponse(room: RoomModel) {
        for (elt in room.personRoomAttrList) {
            if (elt.personUid == userId) {
                // userVoted is the last uid whose click eltClicked accepted.
                elt.vote = userVoted
                elt.personState = getString(AppConst().READY)
            }
        }
        // Check if everybody has voted
        val personList = RoomDAO.Singleton.room.personRoomAttrList
        val notReady : MutableList<PersonRoomAttrModel> = mutableListOf()
        for (elt in personList) {
            if (elt.personState == getString(AppConst().NOT_READY)) {
                notReady.add(elt)
            }
        }
        // Everybody has voted, so go to the next page
        if (notReady.size == 0) {
            myCountDownTimer.cancel()
            // Go to the Score page
            room.state = AppConst().ROOM_STATE_SCOREBOARD
        }
    }

    /*
    * This function notifies that the user is not ready anymore
     */
    internal fun unValidateResponse(room: RoomModel) {
        for (elt in room.personRoomAttrList) {
            if (elt.personUid == userId) {
                // An empty vote counts as not voting in IntermediateScoreFragment.updateVote,
                // which costs as many points as there are players.
                elt.vote = ""
                elt.personState = getString(AppConst().NOT_READY)
            }
        }
    }

    private fun getImageURL(room: RoomModel): String{
        return AppConst().BUCKET_URL+room.imageShowUid+".jpg"
    }

    /**
     * While the button shows CHANGE, the click is refused: it returns false and leaves the
     * recorded choice and proposalSelected as they are.
     */
    fun eltClicked(userVote: String): Boolean{
        return if (this.view?.findViewById<Button>(R.id.changevalidatebutton)?.text == getString(R.string.CHANGE)){
            false
        } else{
            userVoted = userVote
            proposalSelected = true
            true
        }
    }
}
