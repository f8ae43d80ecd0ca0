/*
 * Room search screen. Each press of the search button first deletes cached rooms whose activity
 * stamp is more than six hours old. It then reloads the room list and shows the matching lobby
 * rooms. The userId from the launching Intent is kept in a field so that startIntent can pass it
 * on to HubRoom.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.adapters.ResultSearchRoomAdapter
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.RoomModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SearchRoomActivity : AppCompatActivity() {

    var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_room)
        val dao = RoomDAO()
        val extras: Bundle? = intent.extras
        userId = extras?.get("userId").toString()

        findViewById<Button>(R.id.search_button).setOnClickListener {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Expiry runs over the list already cached in RoomDAO.Singleton, before getRoomList
            // refreshes it, so only rooms loaded earlier are checked.
            for (x in RoomDAO.Singleton.roomList){
                val c = Calendar.getInstance()
                c.add(Calendar.HOUR, -6) // Rooms inactive for more than 6 hours are deleted

                val date6HPrior = c.time

                // actif must follow the yyyy-MM-dd HH:mm:ss pattern or parse throws; for example,
                // at 20:00 a room last active at 13:59 that day is before the 14:00 cutoff and is
                // deleted.
                if(formatter.parse(x.actif).compareTo(date6HPrior) < 0) dao.delete(x)
            }

            val editText = findViewById<EditText>(R.id.text_search_room).text.toString()
            var roomsAvailable = listOf<RoomModel>()
            // Four or more characters use a case-insensitive substring match, so "quiz" finds
            // "Friday Quiz Night"; three or fewer require the whole name to match, so "qu" shows
            // only a room named "QU".
            if (editText.count() > 3){
                dao.getRoomList {
                    roomsAvailable = RoomDAO.Singleton.roomList.filter {
                        it.state == AppConst().ROOM_STATE_LOBBY &&
                                it.roomName.toLowerCase(Locale.ROOT).contains(editText.toLowerCase(Locale.ROOT))
                    }

                    findViewById<RecyclerView>(R.id.room_list).apply {
                        adapter = ResultSearchRoomAdapter(this@SearchRoomActivity, roomsAvailable, userId, R.layout.item_search_room)
                    }
                }
            } else {
                dao.getRoomList {
                    roomsAvailable = RoomDAO.Singleton.roomList.filter {
                        it.state == AppConst().ROOM_STATE_LOBBY &&
                                it.roomName.toLowerCase(Locale.ROOT) == editText.toLowerCase(Locale.ROOT)
                    }

                    findViewById<RecyclerView>(R.id.room_list).apply {
                        adapter = ResultSearchRoomAdapter(this@SearchRoomActivity, roomsAvailable, userId, R.layout.item_search_room)
                    }
                }
            }
        }
    }

    /**
     * Opens HubRoom for the given room, passing both the stored userId and the roomId.
     */
    fun startIntent(roomId: String){
        val intent = Intent(this, HubRoom::class.java).also {
            it.putExtra("userId", userId)
            it.putExtra("roomId", roomId)
        }
        startActivity(intent)
    }
}
