/*
 * Reads image records from the "images" node of the realtime database and resolves image download
 * links from the storage bucket. Results are stored in the shared Singleton fields instead of
 * being returned. Each read ends by calling the supplied callback, and callers should read those
 * fields from there.
 */
package fr.jaltetra.nameit.dao

import android.net.Uri
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.models.ImagesGuessModel

class ImagesGuessDAO {

    /**
     * This is a nested object, so its fields are shared by every ImagesGuessDAO instance and are
     * created on first access.
     */
    object Singleton {
        var image: ImagesGuessModel = ImagesGuessModel()
        var imageList: MutableList<ImagesGuessModel> = mutableListOf()

        val storageReference: StorageReference =
            FirebaseStorage.getInstance().getReferenceFromUrl(AppConst().BUCKET_URL)

        val databaseRef: DatabaseReference =
            FirebaseDatabase.getInstance(AppConst().FirebaseURL).getReference("images")
    }

    fun getImages(uid: String, callback: () -> Unit) {

        // The callback runs on success and failure alike; after a failure or a missing record,
        // Singleton.image keeps its previous value.
        Singleton.databaseRef.child(uid).get().addOnCompleteListener {
            if (it.isSuccessful) {
                // It should be the image we are looking for
                val lImage = it.result.getValue(ImagesGuessModel::class.java)
                if (lImage != null) Singleton.image = lImage
            }
            callback()
        }
    }

    fun getImageUri(uidImage: String): Task<Uri> {
        Log.d("ImageGuessDAO", "try to load $uidImage.jpg")

        // Files sit at the bucket root, named by uid plus .jpg, and the returned task yields the
        // download link.
        return Singleton.storageReference.child("$uidImage.jpg").downloadUrl
    }

    fun getImageList(callback: () -> Unit) {
        try {
            // The list is emptied at once, so it stays empty until the fetch completes; children
            // that do not map to the model are skipped.
            Singleton.imageList.clear()
            Singleton.databaseRef.get().addOnCompleteListener {
                if (it.isSuccessful) {
                    for (d in it.result.children) {
                        val lImage = d.getValue(ImagesGuessModel::class.java)
                        if (lImage != null) Singleton.imageList.add(lImage)
                    }
                }
                callback()
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
