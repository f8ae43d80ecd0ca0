package fr.jaltetra.nameit

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import fr.jaltetra.nameit.dao.RoomDAO

/**
 * Dialog over the lobby showing the room's name, which is how other players find the room in
 * SearchRoomActivity: the link button shares that name through the system's share sheet, the
 * friends button opens FriendsActivity for the same user.
 */
class ShareRoomPopup(private val hubRoom: HubRoom) : Dialog(hubRoom) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.SHARE_ROOM)
        setContentView(R.layout.popup_share)
        val roomName = RoomDAO.Singleton.room.roomName
        findViewById<TextView>(R.id.share_room_text).text = hubRoom.getString(R.string.SHARE_ROOM_POPIN) + " " + roomName

        findViewById<Button>(R.id.share_room_link_button).setOnClickListener {
            val share = Intent(Intent.ACTION_SEND).also {
                it.type = "text/plain"
                it.putExtra(Intent.EXTRA_TEXT, roomName)
            }
            hubRoom.startActivity(Intent.createChooser(share, hubRoom.getString(R.string.SHARE_ROOM)))
        }

        findViewById<Button>(R.id.share_room_friends_button).setOnClickListener {
            val intent = Intent(hubRoom, FriendsActivity::class.java)
            intent.putExtra("userId", hubRoom.intent.extras?.get("userId").toString())
            hubRoom.startActivity(intent)
        }
    }
}
