/*
 * Lists the players of a finished game, one row per PersonRoomAttrModel in the order given. The
 * total score is written straight from the list entry. The name and profile picture come later
 * from two chained asynchronous lookups. First PersonDAO.getPerson runs, and its callback reads
 * the player from the shared PersonDAO.Singleton.person. Then ProfilImageDAO.getImageUri runs, and
 * Glide loads the URI it returns into the row's image.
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
import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.dao.ProfilImageDAO
import fr.jaltetra.nameit.models.PersonRoomAttrModel

class FinalScoreAdapter(
    val context: GameActivity,
    private val personAttrList: List<PersonRoomAttrModel>,
    private val layoutId: Int
) : RecyclerView.Adapter<FinalScoreAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once per inflated layout. findViewById gives null when the layout
     * passed as layoutId lacks one of these ids, so binding writes through safe calls.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val playerImage = view.findViewById<ImageView>(R.id.image_item)
        val playerName = view.findViewById<TextView>(R.id.pseudofriend)
        val playerTotalPoints = view.findViewById<TextView>(R.id.score)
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
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val personUid = personAttrList[position].personUid
        PersonDAO().getPerson(personUid) {
            // A holder bound to another row meanwhile keeps that row's player.
            if (holder.bindingAdapterPosition != position) return@getPerson

            holder.playerName?.text = PersonDAO.Singleton.person.personName

            val imageUri = ProfilImageDAO().getImageUri(PersonDAO.Singleton.person.profilImage)
            imageUri.addOnSuccessListener{
                // The URI lookup is a second asynchronous step, so the row may have been rebound
                // after the name was written; the position check is repeated before Glide starts
                // loading.
                if (holder.bindingAdapterPosition != position) return@addOnSuccessListener
                Glide.with(context)
                    .load(it)
                    .into(holder.playerImage)
            }
        }

        // Set synchronously, so the score shows before the name arrives; a scoreTotal of 12
        // displays as "12 pts".
        holder.playerTotalPoints?.text = personAttrList[position].scoreTotal.toString() + " pts"
    }

    /**
     * To get the number of item
     */
    override fun getItemCount(): Int = personAttrList.size


}
