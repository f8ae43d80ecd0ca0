/*
 * Lists the rooms found by a search, one row per RoomModel, showing its name and a join button.
 * Tapping the button hands that room's roomUid to SearchRoomActivity.startIntent.
 */
package fr.jaltetra.nameit.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.R
import fr.jaltetra.nameit.SearchRoomActivity
import fr.jaltetra.nameit.models.RoomModel

class ResultSearchRoomAdapter (
    val context: SearchRoomActivity,
    private val roomLst: List<RoomModel>,
    private val userId: String,
    private val layoutId: Int,
) : RecyclerView.Adapter<ResultSearchRoomAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val roomName = view.findViewById<TextView>(R.id.room_name)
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

        holder.roomName?.text = roomLst[position].roomName

        val joinBtn = holder.itemView.findViewById<Button>(R.id.btn_join_room)
        // The listener captures position as it was when bound. Each rebind replaces it with a new
        // one, so a recycled row joins the room it currently shows.
        joinBtn.setOnClickListener {
            context.startIntent(roomLst[position].roomUid)
        }

    }

    /**
     * To get the number of item
     */
    override fun getItemCount(): Int = roomLst.size

}
