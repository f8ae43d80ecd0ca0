/*
 * Lists the players in a room's hub with their state, reading rows from room.personRoomAttrList of
 * the RoomModel given at construction. The state text is set straight from the entry. The name and
 * profile picture arrive through PersonDAO.getPerson and then ProfilImageDAO.getImageUri, and each
 * callback writes only if the holder still shows the same position. The item count and every bind
 * read the list through room, so the rows follow that list's contents at the time of each call.
 */
package fr.jaltetra.nameit.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.jaltetra.nameit.HubRoom
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.dao.ProfilImageDAO
import fr.jaltetra.nameit.models.RoomModel

class PlayerHubAdapter(
    val context: HubRoom,
    private val room: RoomModel,
    private val layoutId: Int,

) : RecyclerView.Adapter<PlayerHubAdapter.ViewHolder>() {

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val playerImage = view.findViewById<ImageView>(R.id.image_item)
        val playerName = view.findViewById<TextView>(R.id.player_name)
        val playerState = view.findViewById<TextView>(R.id.player_state)
    }

    /**
     * To create a view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(v)
    }

    /**
     * To bind datas on an item list
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val personUid = room.personRoomAttrList[position].personUid
        // The callback takes the name and image id from PersonDAO.Singleton.person rather than
        // from personUid, so what it writes is whatever that shared field holds when the reply
        // runs.
        PersonDAO().getPerson(personUid) {
            // A holder bound to another row meanwhile keeps that row's player.
            if (holder.bindingAdapterPosition != position) return@getPerson

            holder.playerName?.text = PersonDAO.Singleton.person.personName

            val imageUri = ProfilImageDAO().getImageUri(PersonDAO.Singleton.person.profilImage)
            imageUri.addOnSuccessListener{
                if (holder.bindingAdapterPosition != position) return@addOnSuccessListener
                Glide.with(context)
                    .load(it)
                    .into(holder.playerImage)
            }
        }

        // personState is shown as stored, with no mapping to other text.
        holder.playerState?.text = room.personRoomAttrList[position].personState

    }

    /**
     * To get the number of item
     */
    override fun getItemCount(): Int = room.personRoomAttrList.size

}
