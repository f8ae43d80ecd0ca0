package fr.jaltetra.nameit.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The current time in the form that RoomDAO.update writes to actif and SearchRoomActivity parses.
 */
fun getDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

/**
 * Unless passed, actif is recomputed by getDate() for each new instance.
 */
class RoomModel (
    var state: Int = 0,
    var roomUid: String = "",
    var roomName: String = "",
    var actualround: Int = 0,
    var totalRound: Int = 0,
    var allImages: String = "",
    var personRoomAttrList: MutableList<PersonRoomAttrModel> = mutableListOf<PersonRoomAttrModel>(),
    var personMaster: String = "",
    var imageShowUid: String = "",
    var timeGuess: Int = 0,
    var actif: String = getDate()
    ) {
        // highest total score first
        fun sortByScore(): List<PersonRoomAttrModel>{
            // Stable and non-mutating, so ties keep list order; scores 3, 7, 5 give 7, 5, 3.
            return personRoomAttrList.sortedBy { -it.scoreTotal }
        }
}
