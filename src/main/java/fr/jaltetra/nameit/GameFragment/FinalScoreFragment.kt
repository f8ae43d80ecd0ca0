/*
 * Shows the end-of-game ranking for one room. Once the room is fetched, its players are sorted by
 * score, the top three get podium pictures, and the full list fills a RecyclerView. Only the room
 * master's client adds each player's round total to that player's stored score. Retry passes the
 * cached room back to the activity, while the menu button works at once.
 */
package fr.jaltetra.nameit.GameFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.adapters.FinalScoreAdapter
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.dao.ProfilImageDAO
import fr.jaltetra.nameit.dao.RoomDAO

class FinalScoreFragment(
    private val context: GameActivity,
    private val userId: String,
    private val roomId: String
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.layout_final_score, container, false)
        val listPlayer = view.findViewById<RecyclerView>(R.id.list_final_score)
        // Everything in this callback reads RoomDAO.Singleton.room, so it runs only after getRoom
        // answers; the retry button does nothing until then.
        RoomDAO().getRoom(roomId) {
            val room = RoomDAO.Singleton.room
            // The sorted order is written back because injectPicturePosition indexes
            // personRoomAttrList directly, finding the winner at 0, second at 1 and third at 2.
            room.personRoomAttrList = room.sortByScore().toMutableList()
            injectPicturePosition(view, R.id.image_winner, 0)
            // Lower podium slots are filled only when enough players exist; with two players
            // image_third is left untouched.
            if (room.personRoomAttrList.size >= 2) {
                injectPicturePosition(view, R.id.image_second, 1)
            }
            if (room.personRoomAttrList.size >= 3) {
                injectPicturePosition(view, R.id.image_third, 2)
            }
            val adapter = FinalScoreAdapter(context, room.sortByScore(), R.layout.item_friends)
            listPlayer.adapter = adapter

            //give score to persons
            if (userId == RoomDAO.Singleton.room.personMaster) {
                givePointToPersons()
            }

            view.findViewById<Button>(R.id.retry).setOnClickListener {
                context.joinOrCreateRoom(roomId, RoomDAO.Singleton.room)
            }
        }
        view.findViewById<Button>(R.id.back_to_menu_btn).setOnClickListener {
            context.goToMenu(userId)
        }

        return view
    }

    private fun givePointToPersons() {
        val roomModel = RoomDAO.Singleton.room
        val daoPerson = PersonDAO()

        // Each player is fetched separately, and the callback adds that player's scoreTotal to the
        // stored score before writing the person back, e.g. 120 + 35 gives 155.
        for (personRoomAttr in roomModel.personRoomAttrList) {
            daoPerson.getPerson(personRoomAttr.personUid) {
                val pers = PersonDAO.Singleton.person
                pers.score = pers.score + personRoomAttr.scoreTotal

                daoPerson.update(PersonDAO.Singleton.person)
            }
        }
    }

    private fun injectPicturePosition(
        view: View?,
        pictureInjected: Int,
        position: Int
    ) {
        val podiumImage = view?.findViewById<ImageView>(pictureInjected)
        // position indexes the list already sorted in onCreateView.
        val userUid = RoomDAO.Singleton.room.personRoomAttrList[position].personUid
        val daoPerson = PersonDAO()
        daoPerson.getPerson(userUid) {
            val dao = ProfilImageDAO()
            val image = PersonDAO.Singleton.person.profilImage

            val imgUri = dao.getImageUri(image)
            // The picture appears only if the download URI resolves.
            imgUri.addOnSuccessListener {
                with(context) {
                    Glide.with(this).load(it).into(podiumImage!!)
                }
            }
        }
    }
}
