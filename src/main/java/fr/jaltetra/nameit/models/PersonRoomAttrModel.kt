/*
 * Per-player room state: status, total and proposal scores, proposal text and vote, all defaulted.
 */
package fr.jaltetra.nameit.models

class PersonRoomAttrModel(
    var personUid: String = "",
    var personState: String = "",
    var scoreTotal: Int = 0,
    var scoreProposal: Int = 0,
    var proposal: String = "",
    var vote: String = "",
) {

}
