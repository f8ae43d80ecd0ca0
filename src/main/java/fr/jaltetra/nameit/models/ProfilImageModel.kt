/*
 * Pairs an image uid with a type string, both defaulting to empty strings.
 */
package fr.jaltetra.nameit.models

class ProfilImageModel(
    var imageUid: String = "",
    var type: String = "",
) {
}
