/*
 * Drives RoomDAO, ImagesGuessDAO and ProfilImageDAO directly, the way screens call them. Each test
 * stores rooms through the room() fixture and calls a DAO method with a callback. It then calls
 * settle() so that queued main-thread work has run before it asserts, either on the DAO's
 * Singleton copy or on what stored() reads straight from the database reference. The event test
 * counts callbacks, so the order of the update, delete and settle calls decides each expected
 * count.
 */
package fr.jaltetra.nameit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import fr.jaltetra.nameit.dao.ImagesGuessDAO
import fr.jaltetra.nameit.dao.ProfilImageDAO
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.RoomModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The database and storage stand-ins, through the DAOs as the app calls them. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    @Test
    fun roomIsStoredWithItsPlayersAndReadBack() {
        // room() with its default of two rounds keeps the first two names of the fixture's picture
        // list, each followed by ";", which gives the allImages value checked below.
        val room = room("ann", "bob")
        // The callback is left empty; the result is read from RoomDAO.Singleton.room once settle()
        // has let the read finish.
        RoomDAO().getRoom(room.roomUid) {}
        settle()
        assertEquals(room.roomName, RoomDAO.Singleton.room.roomName)
        assertEquals(listOf("ann", "bob"), RoomDAO.Singleton.room.personRoomAttrList.map { it.personUid })
        assertEquals("red_circle;blue_square;", RoomDAO.Singleton.room.allImages)
    }

    @Test
    fun updateStampsActifAndRefusesARoomWithoutMasterOrUid() {
        val room = room("ann").apply { actif = "2000-01-01 00:00:00" }
        RoomDAO().update(room, "test")
        // update must replace actif with the current time in "yyyy-MM-dd HH:mm:ss" shape, so the
        // old stamp is gone and the new one matches the pattern.
        assertNotEquals("2000-01-01 00:00:00", stored(room.roomUid)!!.actif)
        assertTrue(stored(room.roomUid)!!.actif.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        // The text "null" as master, a room without a uid, and an insert of a default RoomModel
        // are each expected to throw.
        assertThrows(Exception::class.java) { RoomDAO().update(room.apply { personMaster = "null" }, "test") }
        assertThrows(Exception::class.java) { RoomDAO().update(RoomModel(personMaster = "ann"), "test") }
        assertThrows(Exception::class.java) { RoomDAO().insert(RoomModel()) }
    }

    @Test
    fun roomEventCallsBackAgainAfterAnUpdateAndNotForAnotherRoom() {
        val room = room("ann")
        var calls = 0
        val screen = object : LifecycleOwner {
            private val lifecycle = LifecycleRegistry(this)
            override fun getLifecycle() = lifecycle
        }
        // Counts one call per event for this room's uid; the owner is a bare LifecycleRegistry
        // that the test never moves.
        RoomDAO().getRoomEvent(room.roomUid, screen) { calls++ }
        settle()
        assertEquals(1, calls)
        RoomDAO().update(room.apply { roomName = "renamed" }, "test")
        // An update to another room must not count, so the two updates together raise the count
        // from 1 to only 2.
        RoomDAO().update(room("bob"), "test")
        settle()
        assertEquals(2, calls)
        assertEquals("renamed", RoomDAO.Singleton.room.roomName)

        // Deleting the room still fires the event, the third call, and the database then holds
        // nothing under its uid.
        RoomDAO().delete(room)
        settle()
        assertEquals(3, calls)
        assertEquals(null, stored(room.roomUid))
    }

    @Test
    fun listsReadTheDataFileAndTheStoredRooms() {
        val room = room("ann")
        ImagesGuessDAO().getImageList {}
        ProfilImageDAO().getImageList {}
        RoomDAO().getRoomList {}
        settle()
        // At least six guess pictures must belong to the "LEGACY" group, and there must be exactly
        // four profile pictures.
        assertTrue(ImagesGuessDAO.Singleton.imageList.count { it.group == "LEGACY" } >= 6)
        assertEquals(4, ProfilImageDAO.Singleton.imageList.size)
        assertTrue(RoomDAO.Singleton.roomList.any { it.roomUid == room.roomUid })
    }

    @Test
    fun storedPictureResolvesToItsFileAndMissingOneFails() {
        // "red_circle" exists as a guess picture but not as a profile picture, so the same name
        // through ProfilImageDAO gives a task that did not succeed.
        val found = ImagesGuessDAO().getImageUri("red_circle")
        val profile = ProfilImageDAO().getImageUri("blue_disc")
        val missing = ProfilImageDAO().getImageUri("red_circle")
        assertTrue(File(found.result.path!!).isFile)
        assertTrue(profile.result.path!!.endsWith("profilImage/blue_disc.jpg"))
        assertFalse(missing.isSuccessful)
    }
}
