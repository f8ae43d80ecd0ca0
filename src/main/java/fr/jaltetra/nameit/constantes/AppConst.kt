/*
 * Shared values are instance properties, so each caller creates an AppConst to read them; the room
 * states are numeric codes compared against a room's state field.
 */
package fr.jaltetra.nameit.constantes

import fr.jaltetra.nameit.R

class AppConst {
    val BUCKET_URL = "gs://app-bucket.example"
    val FirebaseURL = "https://app-database.example/"

    /**
     * These hold string resource ids, not the text itself.
     */
    var READY = R.string.READY_IN_ROOM
    var NOT_READY = R.string.NOT_READY_IN_ROOM

    //Room
    var ROOM_STATE_INACTIVE = -1
    var ROOM_STATE_LOBBY = 1
    var ROOM_STATE_GUESS = 10
    var ROOM_STATE_VOTE = 20
    var ROOM_STATE_SCOREBOARD = 30
    var ROOM_STATE_FINAL_SCOREBOARD = 40
}
