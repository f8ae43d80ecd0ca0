/*
 * Shows each player's proposal as a row in a RecyclerView and keeps track of one selected row.
 * Tapping a row passes that player's personUid to VoteFragment.eltClicked, and the selection moves
 * only when that call returns true. selected_position is shared by binding and by the click
 * handlers, and it is what decides each row's highlight.
 */
package fr.jaltetra.nameit.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.jaltetra.nameit.GameActivity
import fr.jaltetra.nameit.GameFragment.VoteFragment
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.models.PersonRoomAttrModel

class VoteAdapter (val context : GameActivity, val fragment : VoteFragment, private val personRoomAttrModelLst: List<PersonRoomAttrModel>, private val layoutId:Int ): RecyclerView.Adapter<VoteAdapter.ViewHolder>() {
    /**
     * -1 means no row has been selected yet.
     */
    private var selected_position = -1

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val player_proposition: TextView? = view.findViewById(R.id.player_proposition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.player_proposition?.text = personRoomAttrModelLst[position].proposal

        // Holders are recycled, so the highlight is reset on every bind; otherwise a reused row
        // would keep an old selection.
        holder.itemView.isSelected = (selected_position == position);
        holder.itemView.findViewById<TextView>(R.id.player_proposition).setOnClickListener {
            if(fragment.eltClicked(personRoomAttrModelLst[position].personUid)){
                // Refresh the previously selected item after moving the selection
                val previousPosition = selected_position
                selected_position = holder.adapterPosition
                notifyItemChanged(previousPosition);
            }

            // Only the previous row is notified, so the tapped row sets its own highlight here; if
            // eltClicked returned false, it keeps its current state.
            holder.itemView.isSelected = (selected_position == position);
        }
    }

    override fun getItemCount(): Int {
        return personRoomAttrModelLst.size
    }
}
