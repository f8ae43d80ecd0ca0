/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database), a hosted server that no
 * registry serves. One JSON tree a database URL, kept in this process and shared by all its screens,
 * as every player sees the same server; it starts from stubs/resources/database.json. Gson turns the
 * app's models into that tree and back. Tasks are the real com.google.android.gms.tasks ones; value
 * listeners are called on the main thread, as Firebase does. Only the members that the DAOs call.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

private val gson = Gson()

private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

class FirebaseDatabase private constructor() {
    private val root: JsonObject = javaClass.getResourceAsStream("/database.json")!!.reader().use {
        JsonParser.parseReader(it).asJsonObject
    }
    private val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, segments(path))

    internal fun snapshot(path: List<String>): DataSnapshot {
        var node: JsonElement? = root
        for (key in path) node = (node as? JsonObject)?.get(key)
        return DataSnapshot(node?.deepCopy())
    }

    internal fun write(path: List<String>, value: Any?) {
        var node = root
        for (key in path.dropLast(1)) node = node.getAsJsonObject(key) ?: JsonObject().also { node.add(key, it) }
        val tree = gson.toJsonTree(value)
        if (tree.isJsonNull) node.remove(path.last()) else node.add(path.last(), tree)
        // Every listener at, above or below the written path hears of it
        for ((at, listener) in listeners) {
            val common = minOf(at.size, path.size)
            if (at.subList(0, common) == path.subList(0, common)) deliver(at, listener)
        }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        listeners += path to listener
        deliver(path, listener)
    }

    internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        listeners -= path to listener
    }

    private fun deliver(path: List<String>, listener: ValueEventListener) {
        val value = snapshot(path)
        // A listener removed before its turn hears nothing more
        Handler(Looper.getMainLooper()).post { if (path to listener in listeners) listener.onDataChange(value) }
    }

    companion object {
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase =
            synchronized(instances) { instances.getOrPut(url) { FirebaseDatabase() } }
    }
}

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(pathString: String) = DatabaseReference(database, path + segments(pathString))

    fun get(): Task<DataSnapshot> = Tasks.forResult(database.snapshot(path))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = database.unlisten(path, listener)
}

class DataSnapshot internal constructor(private val value: JsonElement?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? JsonObject)?.entrySet()?.map { DataSnapshot(it.value) } ?: emptyList()

    /** Null where nothing is stored. */
    fun <T> getValue(valueType: Class<T>): T? = value?.let { gson.fromJson(it, valueType) }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** Never raised here: the stand-in cancels no listener. */
class DatabaseError
