/*
 * Holds an image uid, a group and a proposal flag that defaults to true.
 */
package fr.jaltetra.nameit.models

class ImagesGuessModel(
    var imageGuessUid: String = "",
    var group: String = "",
    var proposal: Boolean = true
){

}
