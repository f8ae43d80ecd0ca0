/*
 * Reads profile image records from the "profilImage" node of the realtime database and resolves
 * their download links from the storage bucket's profilImage folder. Fetched records are kept in
 * the shared Singleton fields. Each read calls its callback once the fetch ends, whatever the
 * outcome.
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
import fr.jaltetra.nameit.models.ProfilImageModel

class ProfilImageDAO {

    /**
     * Shared by every ProfilImageDAO instance; the references are built on first access to this
     * object.
     */
    object Singleton {
        var image: ProfilImageModel = ProfilImageModel()
        var imageList: MutableList<ProfilImageModel> = mutableListOf()

        val storageReference: StorageReference =
            FirebaseStorage.getInstance().getReferenceFromUrl(AppConst().BUCKET_URL)

        val databaseRef: DatabaseReference =
            FirebaseDatabase.getInstance(AppConst().FirebaseURL).getReference("profilImage")
    }

    fun getImages(uid: String, callback: () -> Unit) {

        // A failed read or a missing record leaves Singleton.image as it was when the callback
        // runs.
        Singleton.databaseRef.child(uid).get().addOnCompleteListener {
            if (it.isSuccessful) {
                // It should be the image we are looking for
                val lImage = it.result.getValue(ProfilImageModel::class.java)
                if (lImage != null) Singleton.image = lImage
            }
            callback()
        }
    }

    fun getImageUri(uidImage: String): Task<Uri> {
        Log.d("ProfilImageDAO", "try to load $uidImage.jpg")

        // For uid abc the path is profilImage/abc.jpg, and the returned task yields its download
        // link.
        return Singleton.storageReference.child("profilImage/$uidImage.jpg").downloadUrl
    }

    fun getImageList(callback: () -> Unit) {
        try {
            // The list is cleared before the request, so readers see it empty until the callback
            // fires; children that map to null are skipped.
            Singleton.imageList.clear()
            Singleton.databaseRef.get().addOnCompleteListener {
                if (it.isSuccessful) {
                    for (d in it.result.children) {
                        val lImage = d.getValue(ProfilImageModel::class.java)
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
