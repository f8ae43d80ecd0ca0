/*
 * Handles room records in the "rooms" node of the realtime database through one-shot reads, a live
 * subscription tied to a lifecycle, and whole-record writes. Fetched rooms go into the shared
 * Singleton fields, which callers read from the callback. Writes throw on an empty room uid, and
 * update also stamps the activity time before sending.
 */
package fr.jaltetra.nameit.dao

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.models.RoomModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RoomDAO {
    private val TAG = "RoomDAO"

    /**
     * Shared across all RoomDAO instances; room is overwritten by both getRoom and getRoomEvent.
     */
    object Singleton {
        var room: RoomModel = RoomModel()
        var roomList: MutableList<RoomModel> = mutableListOf()

        val databaseRef: DatabaseReference =
            FirebaseDatabase.getInstance(AppConst().FirebaseURL).getReference("rooms")

    }

    fun getRoom(uid: String, callback: () -> Unit) {

        // The callback runs on failure too, leaving Singleton.room unchanged.
        Singleton.databaseRef.child(uid).get().addOnCompleteListener {
            if (it.isSuccessful) {
                // It should be the room we are looking for
                val lRoom = it.result.getValue(RoomModel::class.java)
                if (lRoom != null) Singleton.room = lRoom
            }
            callback()
        }
    }

    fun getRoomEvent(uid: String, owner: LifecycleOwner, callback: () -> Unit) {

        // The listener stays attached until owner is destroyed: it fires once with the current
        // value and again on every change, so callback may run many times.
        val listener = Singleton.databaseRef.child(uid).addValueEventListener(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A deleted room gives a null value: Singleton.room keeps the last room, yet the
                // callback still runs.
                val lRoom = snapshot.getValue(RoomModel::class.java)
                if (lRoom != null) Singleton.room = lRoom

                callback()
            }

            override fun onCancelled(error: DatabaseError) {
                // Cancellation is ignored
            }

        })
        // Detaches the listener when owner is destroyed, so it stops writing into Singleton.room
        // after that lifecycle ends.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) Singleton.databaseRef.child(uid).removeEventListener(listener)
        })
    }


    fun insert(room: RoomModel) {
        // An empty uid throws before any write reaches the database.
        if (room.roomUid != "")
            Singleton.databaseRef.child(room.roomUid).setValue(room)
        else
            throw Exception("uid ne peut être vide")
    }


    fun update(room: RoomModel, caller: String) {
        Log.d(TAG, "update requested by $caller")
        Log.d(TAG, "room status required : ${room.state}")
        Log.d(TAG, "room round required : ${room.actualround}")

        // The check compares with the text "null", not with a null reference.
        if (room.personMaster == "null")
            throw Exception("personMaster ne peut être vide")
        if (room.roomUid != "") {
            // On update la date d'activité de la room.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val currentDate = sdf.format(Date())
            room.actif = currentDate
            // On envoie un objet complet
            try {
                // Only errors thrown while issuing the call are caught; a later failure of the
                // write task is not observed.
                Singleton.databaseRef.child(room.roomUid).setValue(room)
            } catch (e: Exception) {
                Log.e(TAG, e.message, e)
            }
        }
        else
            throw Exception("uid ne peut être vide")
    }

    fun delete(room: RoomModel) {
        if (room.roomUid != "")
            // The removal is not awaited, and its result is not returned.
            Singleton.databaseRef.child(room.roomUid).removeValue()
        else
            throw Exception("uid ne peut être vide")
    }

    fun getRoomList(callback: () -> Unit) {
        try {
            // roomList reads as empty until the callback runs; records that map to null are
            // skipped.
            Singleton.roomList.clear()
            Singleton.databaseRef.get().addOnCompleteListener {
                if (it.isSuccessful) {
                    for (d in it.result.children) {
                        val lRoom = d.getValue(RoomModel::class.java)
                        if (lRoom != null) Singleton.roomList.add(lRoom)
                    }
                }
                callback()
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
