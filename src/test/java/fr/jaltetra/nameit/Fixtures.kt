package fr.jaltetra.nameit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.PersonDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.PersonModel
import fr.jaltetra.nameit.models.PersonRoomAttrModel
import fr.jaltetra.nameit.models.RoomModel
import org.robolectric.RuntimeEnvironment
import java.util.UUID

val app get() = RuntimeEnvironment.getApplication()

fun uid() = UUID.randomUUID().toString()

fun settle() = Phone().settle()

fun person(name: String, picture: String, score: Long = 0) =
    PersonModel(personUid = uid(), personName = name, profilImage = picture, score = score).also { PersonDAO().insert(it) }

/** A room in the lobby, stored, whose first player is the master. */
fun room(vararg players: String, name: String = "Room ${uid()}", rounds: Int = 2, uid: String = uid(), master: String = players[0]) = RoomModel(
    state = AppConst().ROOM_STATE_LOBBY, roomUid = uid, roomName = name, totalRound = rounds, timeGuess = 45,
    allImages = "red_circle;blue_square;yellow_diamond;".split(';').take(rounds).joinToString("") { "$it;" },
    personMaster = master,
    personRoomAttrList = players.map { PersonRoomAttrModel(it, app.getString(R.string.NOT_READY_IN_ROOM)) }.toMutableList()
).also { RoomDAO().insert(it) }

/** What the database holds for a room, read without touching the app's own copy. */
fun stored(roomUid: String): RoomModel? = RoomDAO.Singleton.databaseRef.child(roomUid).get().result.getValue(RoomModel::class.java)

/** What the database holds for a person. */
fun storedPerson(uid: String): PersonModel? = PersonDAO.Singleton.databaseRef.child(uid).get().result.getValue(PersonModel::class.java)

fun RoomModel.player(uid: String) = personRoomAttrList.single { it.personUid == uid }

fun Intent.with(vararg extras: Pair<String, String>) = apply { extras.forEach { putExtra(it.first, it.second) } }

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

fun View.click() = performClick().also { settle() }

/** The texts of a list's rows, as they are laid out. */
fun RecyclerView.rows(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id)!!.text.toString() }
