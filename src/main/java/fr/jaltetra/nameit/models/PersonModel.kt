/*
 * Mutable player record; every field has a default, so it can be built without arguments.
 */
package fr.jaltetra.nameit.models

class PersonModel (
    var personUid: String = "",
    var personName: String = "",
    var score: Long = 0,
    var nbGame: Long = 0,
    var profilImage: String = "",
    var preniumLimit: String = "",
    var friends: String = "",
) {
}
