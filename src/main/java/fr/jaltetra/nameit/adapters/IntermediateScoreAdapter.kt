/*
 * Shows each player's standing between rounds: the proposal they gave, the points it earned and
 * their running total, one row per PersonRoomAttrModel. The three text fields are set at once from
 * the list entry. Name and picture are filled in later by PersonDAO.getPerson and then
 * ProfilImageDAO.getImageUri. Each reply is dropped if the holder was rebound to another row in
 * the meantime.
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

class IntermediateScoreAdapter(
    val context: GameActivity,
    private val personAttrList: List<PersonRoomAttrModel>,
    private val layoutId: Int
    ): RecyclerView.Adapter<IntermediateScoreAdapter.ViewHolder>(){

    /**
     * Every id looked up here must exist in the layout passed as layoutId; a missing one leaves
     * its field null and the bind skips that text.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val playerImage = view.findViewById<ImageView>(R.id.image_item)
        val playerName = view.findViewById<TextView>(R.id.pseudo)
        val playerProposition = view.findViewById<TextView>(R.id.proposal)
        val playerTotalPoints = view.findViewById<TextView>(R.id.total_pts_player)
        val playerPropositionPoints = view.findViewById<TextView>(R.id.round_points)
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
                if (holder.bindingAdapterPosition != position) return@addOnSuccessListener
                Glide.with(context)
                    .load(it)
                    .into(holder.playerImage)
            }
        }

        // Caps the shown proposal at 25 characters: a 30-character proposal keeps its first 22 and
        // gains "...", giving 25, while one of exactly 25 is shown whole. Since the length is over
        // 25 here, subSequence(0,22) stays in range.
        if(personAttrList[position].proposal.length > 25){
            holder.playerProposition?.text = personAttrList[position].proposal.subSequence(0,22).toString() + "..."
        } else {
            holder.playerProposition?.text = personAttrList[position].proposal
        }

        holder.playerTotalPoints?.text = personAttrList[position].scoreTotal.toString() + " pts"

        // Round points get the same " pts" suffix as the total, so a scoreProposal of 3 shows "3
        // pts".
        holder.playerPropositionPoints?.text = personAttrList[position].scoreProposal.toString() + " pts"
    }

    /**
     * To get the number of item
     */
    override fun getItemCount(): Int = personAttrList.size
}
