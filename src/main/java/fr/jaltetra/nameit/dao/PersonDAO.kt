/*
 * Reads and writes person records under the "persons" node of the realtime database, keyed by
 * personUid. A fetched person is stored in the shared Singleton.person, and the callback signals
 * when it can be read.
 */
package fr.jaltetra.nameit.dao

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.models.PersonModel

class PersonDAO {

    object Singleton {
        var person: PersonModel = PersonModel()

        val databaseRef: DatabaseReference =
            FirebaseDatabase.getInstance(AppConst().FirebaseURL).getReference("persons")

    }

    fun getPerson(uid: String, callback: () -> Unit) {

        // The callback fires even on failure, and Singleton.person then keeps whatever it held
        // before.
        Singleton.databaseRef.child(uid).get().addOnCompleteListener {
            if (it.isSuccessful) {
                // It should be the user we are looking for
                val lPerson = it.result.getValue(PersonModel::class.java)
                if (lPerson != null) Singleton.person = lPerson
            }
            callback()
        }
    }

    fun insert(person: PersonModel) {
        // setValue replaces the whole node, so insert and update behave the same.
        Singleton.databaseRef.child(person.personUid).setValue(person)
    }

    fun update(person: PersonModel) {
        Singleton.databaseRef.child(person.personUid).setValue(person)
    }

    fun delete(person: PersonModel): Task<Void> {
        return Singleton.databaseRef.child(person.personUid).removeValue()
    }
}
