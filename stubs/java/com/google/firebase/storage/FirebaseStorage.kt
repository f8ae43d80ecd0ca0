/*
 * Stand-in for Firebase Storage (com.google.firebase.storage), a hosted bucket that no registry
 * serves. The bucket is the folder stubs/resources/bucket, on the class path as bucket/; a stored
 * object's downloadUrl is its file's Uri, and a missing object's fails, as Firebase's does.
 * Only the members that the DAOs call.
 */
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor() {
    /** The app has one bucket: its URL picks nothing here. */
    fun getReferenceFromUrl(fullUrl: String) = StorageReference("bucket")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}

class StorageReference internal constructor(private val path: String) {
    fun child(pathString: String) = StorageReference("$path/${pathString.trim('/')}")

    val downloadUrl: Task<Uri>
        get() {
            val file = StorageReference::class.java.classLoader!!.getResource(path)
                ?: return Tasks.forException(FileNotFoundException("Object does not exist at location: $path"))
            return Tasks.forResult(Uri.fromFile(File(file.toURI())))
        }
}
