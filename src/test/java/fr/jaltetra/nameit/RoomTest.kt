/*
 * Covers the room screens on one shared Phone: CreateRoom's checks and the room it stores,
 * SearchRoomActivity's search, cleanup of idle rooms and join, and HubRoom's lobby. The lobby
 * tests cover joining, readiness, the master's start, leaving and handing on the master role, and
 * the share popup. Indices into phone.started count every intent given to the Phone in the test,
 * hubs included.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomTest {
    /**
     * Every screen in a test is stacked on this one Phone, so a started index or drop() count
     * includes the hubs opened earlier.
     */
    private val phone = Phone()

    private fun hub(user: String, roomUid: String) =
        phone.start(Intent(app, HubRoom::class.java).with("userId" to user, "roomId" to roomUid))

    private val ann = person("Ann", "orange_disc").personUid
    private val bob = person("Bob", "blue_disc").personUid

    @Test
    fun createdRoomIsStoredInTheLobbyWithItsPicturesAndOpensTheHub() {
        val screen = phone.start(Intent(app, CreateRoom::class.java).with("userId" to ann))
        screen.view<EditText>(R.id.input_room_name).setText("Ann's room")
        // Selection 1 of the time spinner is expected to be stored as a timeGuess of 90.
        screen.view<Spinner>(R.id.time_per_round_spinner).setSelection(1)
        screen.view<Button>(R.id.validate_creation_room).click()
        // seven rounds are more than the six pictures
        screen.view<EditText>(R.id.input_room_rounds).setText("7")
        // After two refused attempts, started still holds only CreateRoom's intent.
        screen.view<Button>(R.id.validate_creation_room).click()
        assertEquals(1, phone.started.size)
        screen.view<EditText>(R.id.input_room_rounds).setText("3")
        screen.view<Button>(R.id.validate_creation_room).click()

        val hub = phone.follow()
        val room = stored(hub.intent.getStringExtra("roomId")!!)!!
        assertTrue(hub is HubRoom)
        assertEquals(listOf(AppConst().ROOM_STATE_LOBBY, 3, 90), listOf(room.state, room.totalRound, room.timeGuess))
        assertEquals("Ann's room" to ann, room.roomName to room.personMaster)
        val pictures = room.allImages.split(';')
        // Each picture name is followed by ";", so the split ends with an empty part; the other
        // three are distinct names among the six.
        assertEquals("", pictures.last())
        assertEquals(3, pictures.dropLast(1).toSet().size)
        assertTrue(pictures.dropLast(1).all { it in listOf("red_circle", "blue_square", "green_triangle", "yellow_diamond", "purple_ellipse", "orange_bar") })
        assertEquals(listOf(ann), room.personRoomAttrList.map { it.personUid })
    }

    @Test
    fun searchListsLobbyRoomsByNameDeletesIdleOnesAndJoins() {
        val tag = uid().take(8)
        val open = room(ann, name = "Open $tag")
        // This room's name matches the upper-case query, but its state is guess, so the search
        // must not list it.
        room(bob, name = "Started ${tag.uppercase()}").apply { state = AppConst().ROOM_STATE_GUESS; RoomDAO().update(this, "test") }
        // Inserted again rather than updated, since update would restamp actif with the current
        // time.
        val idle = room(ann, name = "Idle $tag").apply { actif = "2000-01-01 00:00:00"; RoomDAO().insert(this) }
        room(bob, name = tag.take(3).uppercase())
        val screen = phone.start(Intent(app, SearchRoomActivity::class.java).with("userId" to bob))
        val list = screen.view<RecyclerView>(R.id.room_list)
        val text = screen.view<EditText>(R.id.text_search_room)
        val search = screen.view<Button>(R.id.search_button)

        text.setText(tag.uppercase())
        search.click()
        // The upper-case query finds the lower-case names, and the room in the guess state stays
        // out.
        assertEquals(setOf("Open $tag", "Idle $tag"), list.rows(R.id.room_name).toSet())
        // the next search deletes the rooms idle for more than 6 hours among those already listed
        search.click()
        assertEquals(listOf("Open $tag"), list.rows(R.id.room_name))
        assertNull(stored(idle.roomUid))

        text.setText(tag.take(3))
        search.click()
        // A query of the tag's first three characters finds only the room named exactly that, not
        // the rooms whose names only contain those characters.
        assertEquals(listOf(tag.take(3).uppercase()), list.rows(R.id.room_name))

        text.setText(tag)
        search.click()
        // The full tag query now lists only the open room, so the first row's join opens it for
        // Bob.
        list.getChildAt(0).findViewById<Button>(R.id.btn_join_room)!!.performClick()
        val hub = phone.follow()
        assertTrue(hub is HubRoom)
        assertEquals(open.roomUid to bob, hub.intent.getStringExtra("roomId") to hub.intent.getStringExtra("userId"))
    }

    @Test
    fun lobbyAddsPlayersOnceAndTheMasterStartsOnlyWhenAllAreReady() {
        val room = room(ann)
        val annHub = hub(ann, room.roomUid)
        val bobHub = hub(bob, room.roomUid)
        // Bob is added after Ann, and only once.
        assertEquals(listOf(ann, bob), stored(room.roomUid)!!.personRoomAttrList.map { it.personUid })
        assertEquals(listOf("Not ready", "Not ready"), bobHub.view<RecyclerView>(R.id.player_recyclerview).rows(R.id.player_state))
        val start = annHub.view<Button>(R.id.ready_button)

        // Ann's ready button starts the game as master; it is refused while Bob is not ready, and
        // it is drawn deactivated.
        start.click()
        assertEquals("Not every player is ready", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.deactivated_button, shadowOf(start.background).createdFromResId)
        bobHub.view<Button>(R.id.ready_button).click()
        // After Bob becomes ready, his button offers to go back to "Not ready".
        assertEquals("Not ready", bobHub.view<Button>(R.id.ready_button).text.toString())
        assertEquals(listOf("Not ready", "Ready"), bobHub.view<RecyclerView>(R.id.player_recyclerview).rows(R.id.player_state))
        assertEquals(R.drawable.buttons, shadowOf(start.background).createdFromResId)
        // Only the two hubs have started so far; no game yet.
        assertEquals(2, phone.started.size)

        start.click()
        phone.follow()
        // Skips the two hub intents; one game intent follows for each player, in player order, all
        // on this room.
        val games = phone.started.drop(2)
        assertTrue(games.all { it.component!!.className == GameActivity::class.java.name && it.getStringExtra("roomId") == room.roomUid })
        assertEquals(listOf(ann, bob), games.map { it.getStringExtra("userId") })
        assertEquals(AppConst().ROOM_STATE_GUESS, stored(room.roomUid)!!.state)
    }

    @Test
    fun aPlayerWhoLeftTheLobbyIsTakenIntoTheGameOnlyByTheLobbyHeJoinedAgain() {
        val room = room(ann)
        val annHub = hub(ann, room.roomUid)
        // Bob leaves, then joins again: only the lobby he is in takes him into the game, once
        hub(bob, room.roomUid).onBackPressed()
        settle()
        hub(bob, room.roomUid).view<Button>(R.id.ready_button).click()

        annHub.view<Button>(R.id.ready_button).click()
        phone.follow()
        // Skips the three hub intents; only two game intents follow, so the hub Bob left starts
        // nothing.
        val games = phone.started.drop(3)
        assertEquals(listOf(ann, bob), games.map { it.getStringExtra("userId") })
    }

    @Test
    fun backHandsTheMasterRoleOnThenDeletesTheEmptiedRoom() {
        val room = room(ann, bob)
        hub(ann, room.roomUid).onBackPressed()
        settle()
        // When the master leaves, the role passes to the remaining player, who is also the only
        // one left in the list.
        assertEquals(bob to listOf(bob), stored(room.roomUid)!!.let { it.personMaster to it.personRoomAttrList.map { p -> p.personUid } })

        hub(bob, room.roomUid).onBackPressed()
        settle()
        // When the last player leaves, the room is deleted.
        assertNull(stored(room.roomUid))
    }

    @Test
    fun sharePopupSharesTheRoomNameAndOpensFriends() {
        val room = room(ann)
        hub(ann, room.roomUid).view<Button>(R.id.share_room_button).click()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.findViewById<TextView>(R.id.share_room_text)!!.text.endsWith(room.roomName))

        popup.findViewById<Button>(R.id.share_room_link_button)!!.performClick()
        popup.findViewById<Button>(R.id.share_room_friends_button)!!.performClick()
        val friends = phone.follow()
        // started[0] is the hub; started[1] is the chooser, which the Phone records but does not
        // open; the friends screen comes after it.
        val share = phone.started[1]
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(room.roomName, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(friends is FriendsActivity)
        assertEquals(ann, friends.intent.getStringExtra("userId"))
    }
}
