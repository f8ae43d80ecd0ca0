/*
 * Runs one guessing round: it shows the round's image, starts a countdown sized by timeGuess, and
 * lets the player submit or withdraw a text proposal. Each room event recounts the players still
 * guessing and rebinds the button, whose label serves as the toggle state. Both actions edit
 * userId's entry in RoomDAO.Singleton.room and then push the room.
 */
package fr.jaltetra.nameit.GameFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.common.MyCountDownTimer
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.ImagesGuessDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.RoomModel

class GuessFragment(
    private val context: GameActivity,
    internal val userId: String,
    private val roomId: String,
    private val privateRound: Int
) : Fragment() {
    private var myCountDownTimer: MyCountDownTimer

    init {
        // This first timer uses a detached ProgressBar and is never started; onCreateView replaces
        // it with one bound to the layout's bar before starting it.
        myCountDownTimer = MyCountDownTimer(
            (RoomDAO.Singleton.room.timeGuess * 1000).toLong(), 200L,
            ProgressBar(context), RoomDAO.Singleton.room, userId, this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.layout_guess_picture, container, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        // The bar's maximum is in seconds while the timer runs in milliseconds: timeGuess 30 gives
        // max 30 and a 30000 ms timer ticking every 200 ms.
        progressBar.max = RoomDAO.Singleton.room.timeGuess
        progressBar.progress = 0
        myCountDownTimer = MyCountDownTimer(
            (RoomDAO.Singleton.room.timeGuess * 1000).toLong(), 200L,
            progressBar, RoomDAO.Singleton.room, userId, this
        )
        myCountDownTimer.start()

        val roomDao = RoomDAO()

        val image = view.findViewById<ImageView>(R.id.picture_to_guess)
        // allImages holds one file name per round, separated by ';'. privateRound counts from 1,
        // so round 1 reads images[0].
        val images = RoomDAO.Singleton.room.allImages.split(';', ignoreCase = true)

        val imageFile = images[privateRound - 1]

        val imagesDao = ImagesGuessDAO()

        val imageUri = imagesDao.getImageUri(imageFile)
        imageUri.addOnSuccessListener {
            with(context) {
                Glide.with(this).load(it).into(image)
            }
        }
        val validator = view.findViewById<Button>(R.id.validate_proposal)


        //listener pour envoyer la réponse et savoir qui a voté
        roomDao.getRoomEvent(roomId, viewLifecycleOwner) {
            val notReady = RoomDAO.Singleton.room.personRoomAttrList
                .filter { it.personState == getString(AppConst().NOT_READY) }
            view.findViewById<TextView>(R.id.player_dont_guess).text =
                "${notReady.size} ${getString(R.string.GUESS_PEOPLES_STILL)}"
            // Label CHANGE means a proposal is already sent, and VALIDATE means none is.
            validator.setOnClickListener { _ ->
                if (validator.text == getString(R.string.CHANGE)) {
                    validator.text = getString(R.string.VALIDATE)
                    unvalidateResponse(RoomDAO.Singleton.room, userId)
                } else if (validator.text == getString(R.string.VALIDATE)) {
                    val response = view.findViewById<EditText>(R.id.guess_proposal).text.toString()

                    // An empty proposal leaves the player NOT_READY, but the room is still pushed
                    // below.
                    if (response != "") {
                        validator.text = getString(R.string.CHANGE)
                        validateResponse(RoomDAO.Singleton.room, userId, response)
                    }
                }
                roomDao.update(RoomDAO.Singleton.room, javaClass.name)
            }
        }
        return view
    }

    /**
     * After marking the entry READY, the all-ready test reads RoomDAO.Singleton.room, not room.
     * For example, with three players, the third one validating brings the NOT_READY count to 0,
     * cancels the timer and sets ROOM_STATE_VOTE.
     */
    internal fun validateResponse(room: RoomModel, userId: String, proposal: String) {
        room.personRoomAttrList.forEach {
            if (it.personUid == userId) {
                it.proposal = proposal
                it.personState = getString(AppConst().READY)
            }
        }
        //si tout le monde a validé, on skip
        if (RoomDAO.Singleton.room.personRoomAttrList
                .filter { it.personState == getString(AppConst().NOT_READY) }
                .size == 0
        ) {
            this.myCountDownTimer.cancel()
            room.state = AppConst().ROOM_STATE_VOTE
        }

    }

    /**
     * Resets the proposal and NOT_READY state only; the room state is left unchanged.
     */
    internal fun unvalidateResponse(room: RoomModel, userId: String) {
        room.personRoomAttrList.forEach {
            if (it.personUid == userId) {
                it.proposal = ""
                it.personState = getString(AppConst().NOT_READY)
            }
        }
    }

}
