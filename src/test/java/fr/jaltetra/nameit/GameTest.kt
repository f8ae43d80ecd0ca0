/*
 * Plays whole rounds with three GameActivity instances on one room and checks both the stored room
 * and each phone's fragment. The helpers type a guess, tap a proposal to vote, and validate the
 * score screen. Each tap is followed by settle(), so the room's change reaches every phone before
 * the next assertion. The elapse() helper moves the main looper's clock to trigger the guess and
 * vote countdowns. Native graphics mode gives real pixels, so colour() can check which picture
 * Glide loaded.
 */
package fr.jaltetra.nameit

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.jaltetra.nameit.GameFragment.FinalScoreFragment
import fr.jaltetra.nameit.GameFragment.GuessFragment
import fr.jaltetra.nameit.GameFragment.IntermediateScoreFragment
import fr.jaltetra.nameit.GameFragment.VoteFragment
import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs

/** Three players, each on a phone of their own: GameActivity as HubRoom starts it, the master's first. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class GameTest {
    /**
     * JUnit builds a new instance for each test, so every test gets fresh people, a fresh room and
     * three freshly set-up games. Ann starts with score 10, which is why her final stored score is
     * 11.
     */
    private val people = listOf(person("Ann", "orange_disc", score = 10), person("Bob", "blue_disc"), person("Cid", "green_disc"))
    private val ann = people[0].personUid
    private val bob = people[1].personUid
    private val cid = people[2].personUid
    /**
     * The room's uid is made to end in "09", so the retried room's uid, this one with its last
     * character replaced by "a", can be predicted.
     */
    private val room = room(ann, bob, cid, uid = uid().dropLast(2) + "09")
    private fun play(user: String, roomUid: String) =
        Robolectric.buildActivity(GameActivity::class.java, Intent(app, GameActivity::class.java).with("userId" to user, "roomId" to roomUid))
            .setup().also { settle() }
    /**
     * The controllers are set up in player order, so Ann, the master, opens her game first.
     */
    private val controllers = listOf(ann, bob, cid).map { play(it, room.roomUid) }
    private val games = controllers.map { it.get() }
    private val a = games[0]
    private val b = games[1]
    private val c = games[2]

    /**
     * The fragment now in fragment_container; on() searches only its view, so after a change of
     * screen it finds the new fragment's views.
     */
    private val GameActivity.screen: Fragment get() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    private fun <T : View> GameActivity.on(id: Int): T = screen.requireView().findViewById<T>(id)!!
    private fun stored() = stored(room.roomUid)!!

    private fun guess(game: GameActivity, proposal: String) {
        game.on<EditText>(R.id.guess_proposal).setText(proposal)
        game.on<Button>(R.id.validate_proposal).click()
    }

    /**
     * Maps each shown proposal text to its row; the three guesses are distinct, so no row is lost
     * by associateBy.
     */
    private fun GameActivity.proposals() = on<RecyclerView>(R.id.list_proposals).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.player_proposition)!!.text.toString() }
    }

    private fun vote(game: GameActivity, proposal: String) {
        game.proposals().getValue(proposal).findViewById<View>(R.id.player_proposition)!!.click()
        game.on<Button>(R.id.changevalidatebutton).click()
    }

    /**
     * Ann guesses "circle", Bob "ball" and Cid "ring"; votes name these texts, so voting "ball"
     * means voting for Bob.
     */
    private fun guessAll() = listOf(a to "circle", b to "ball", c to "ring").forEach { (game, proposal) -> guess(game, proposal) }

    /**
     * Votes are given in the order Ann, Bob, Cid; then every player validates the score screen,
     * which starts the next round or ends the game.
     */
    private fun round(votes: List<String>) {
        guessAll()
        games.zip(votes).forEach { (game, proposal) -> vote(game, proposal) }
        games.forEach { it.on<Button>(R.id.validate_score_inter).click() }
    }

    /** The colour at the middle of the picture that Glide put in the view. */
    private fun ImageView.colour(): Int {
        // Settles up to 100 times while the view has no drawable; if it is still empty after that,
        // the cast below fails the test.
        repeat(100) { if (drawable == null) settle() }
        return (drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
    }

    /**
     * Each red, green and blue channel must lie within 11 of the expected one; the failure message
     * shows the actual colour as #RRGGBB.
     */
    private fun assertColour(expected: Int, actual: Int) =
        assertTrue("#%06X".format(actual and 0xFFFFFF), listOf(Color::red, Color::green, Color::blue).all { abs(it(expected) - it(actual)) < 12 })

    /**
     * Advances the main looper's clock so that countdowns posted with a delay fire, then settles.
     */
    private fun elapse(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        settle()
    }

    @Test
    fun guessShowsTheRoundPictureAndMovesToTheVoteOnceAllHaveValidated() {
        // Setup already put the room in round 1, showing the first picture of allImages.
        assertEquals(listOf(1, "red_circle"), listOf(stored().actualround, stored().imageShowUid))
        assertColour(0xE53935, c.on<ImageView>(R.id.picture_to_guess).colour())
        assertEquals("3 player(s) still guessing", c.on<TextView>(R.id.player_dont_guess).text.toString())

        guess(a, "circle")
        guess(b, "ball")
        // A second tap on validate without a new guess withdraws Bob's guess: his stored proposal
        // is emptied and his state goes back to "Not ready".
        b.on<Button>(R.id.validate_proposal).click()
        assertEquals("" to "Not ready", stored().player(bob).let { it.proposal to it.personState })
        guess(b, "ball")
        // Two of the three have validated, so the room stays in the guess state until Cid does.
        assertEquals("1 player(s) still guessing", c.on<TextView>(R.id.player_dont_guess).text.toString())
        assertEquals(AppConst().ROOM_STATE_GUESS, stored().state)

        guess(c, "ring")
        assertEquals(AppConst().ROOM_STATE_VOTE, stored().state)
        assertEquals(listOf("circle", "ball", "ring"), stored().personRoomAttrList.map { it.proposal })
        assertTrue(games.all { it.screen is VoteFragment })
    }

    @Test
    fun voteRecordsTheHighlightedProposalAndMovesToTheScoresOnceAllHaveVoted() {
        // Keeps the guess screen's counter view so that the test can later check that it stopped
        // changing.
        val guessing = c.on<TextView>(R.id.player_dont_guess)
        guessAll()
        val left = guessing.text.toString()
        assertEquals(setOf("circle", "ball", "ring"), a.proposals().keys)
        // turning the phone keeps the vote screen and the round
        controllers[1].configurationChange(Configuration(b.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        settle()
        assertTrue(b.screen is VoteFragment)
        assertEquals(1, stored().actualround)

        // Validating with no proposal highlighted is refused with a toast.
        b.on<Button>(R.id.changevalidatebutton).click()
        assertEquals("Select a proposal first", ShadowToast.getTextOfLatestToast())
        vote(a, "ball")
        // while validated, a tap is refused and the highlight stays; change then validate keeps it
        a.proposals().getValue("ring").findViewById<View>(R.id.player_proposition)!!.click()
        a.on<Button>(R.id.changevalidatebutton).click()
        a.on<Button>(R.id.changevalidatebutton).click()
        assertEquals(listOf(false, true, false), listOf("circle", "ball", "ring").map { a.proposals().getValue(it).isSelected })
        // Ann's vote is stored as Bob's uid, because "ball" is Bob's proposal.
        assertEquals(bob, stored().player(ann).vote)
        // the guess screen left behind no longer follows the room
        assertEquals(left, guessing.text.toString())

        vote(b, "circle")
        // Two of the three have voted, so the room waits for Cid.
        assertEquals(AppConst().ROOM_STATE_VOTE, stored().state)
        vote(c, "circle")
        assertEquals(AppConst().ROOM_STATE_SCOREBOARD, stored().state)
        assertTrue(games.all { it.screen is IntermediateScoreFragment })
    }

    @Test
    fun roundScoresGiveAPointPerVoteTakeThePlayersFromANonVoterThenStartTheNextRound() {
        guessAll()
        vote(a, "ball")
        vote(c, "circle")
        // Bob never votes: the vote's countdown moves the room on
        elapse(21)
        // Ann gets 1 for Cid's vote and Cid gets 0; Bob's one point from Ann's vote, less the
        // three players, gives him -2 as a non-voter.
        assertEquals(listOf(1 to 1, -2 to -2, 0 to 0), listOf(ann, bob, cid).map { stored().player(it).let { p -> p.scoreProposal to p.scoreTotal } })
        val scores = c.on<RecyclerView>(R.id.score_inter)
        // Rows are ranked by the round's points, from high to low.
        assertEquals(listOf("Ann", "Cid", "Bob"), scores.rows(R.id.pseudo))
        assertEquals(listOf("1 pts", "0 pts", "-2 pts"), scores.rows(R.id.round_points))
        // The title shows the current round over totalRound, which the fixture sets to 2.
        assertEquals("Scores (round 1/2)", c.on<TextView>(R.id.textView2).text.toString())

        a.on<Button>(R.id.validate_score_inter).click()
        b.on<Button>(R.id.validate_score_inter).click()
        assertEquals(AppConst().ROOM_STATE_SCOREBOARD, stored().state)
        c.on<Button>(R.id.validate_score_inter).click()
        // Round 2 shows blue_square, the second entry of allImages.
        assertEquals(listOf(AppConst().ROOM_STATE_GUESS, 2, "blue_square"), listOf(stored().state, stored().actualround, stored().imageShowUid))
        assertTrue(games.all { it.screen is GuessFragment })
    }

    @Test
    fun finalScoresRankByTotalRaiseThePersonsScoresAndOfferTheNextRoomOrTheMenu() {
        // Round 1: Ann and Bob vote for Cid's "ring" and Cid for Bob's "ball", giving Cid 2, Bob 1
        // and Ann 0. Round 2 gives Cid 2 and Ann 1. The totals are Cid 4, Ann 1 and Bob 1.
        round(listOf("ring", "ring", "ball"))
        round(listOf("ring", "ring", "circle"))
        assertEquals(AppConst().ROOM_STATE_FINAL_SCOREBOARD, stored().state)
        assertTrue(games.all { it.screen is FinalScoreFragment })

        // The podium pictures follow the ranking, checked by their centre colour: Cid's profile
        // picture first, then Ann's, then Bob's.
        assertColour(0x2E7D32, a.on<ImageView>(R.id.image_winner).colour())
        assertColour(0xEF6C00, a.on<ImageView>(R.id.image_second).colour())
        assertColour(0x0277BD, a.on<ImageView>(R.id.image_third).colour())
        assertEquals(listOf("Cid", "Ann", "Bob"), a.on<RecyclerView>(R.id.list_final_score).rows(R.id.pseudofriend))
        assertEquals(listOf("4 pts", "1 pts", "1 pts"), a.on<RecyclerView>(R.id.list_final_score).rows(R.id.score))
        val scores = people.map { storedPerson(it.personUid)!!.score }
        // The stored scores add the game's totals to the starting ones: Ann 10+1, Bob 0+1, Cid
        // 0+4.
        assertEquals(listOf(11L, 1L, 4L), scores)

        // Retry from Bob creates the next room with Bob as its master and opens HubRoom on it.
        b.on<Button>(R.id.retry).click()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HubRoom::class.java.name, next.component!!.className)
        assertEquals(room.roomUid.dropLast(1) + "a", next.getStringExtra("roomId"))
        val created = stored(room.roomUid.dropLast(1) + "a")!!
        // "a;b;" splits into three parts, the last one empty, so subtracting one counts the two
        // pictures.
        assertEquals(listOf(room.roomName, bob, AppConst().ROOM_STATE_LOBBY, 2), listOf(created.roomName, created.personMaster, created.state, created.allImages.split(';').size - 1))

        c.on<Button>(R.id.back_to_menu_btn).click()
        val menu = shadowOf(app).nextStartedActivity
        assertEquals(MainMenu::class.java.name to cid, menu.component!!.className to menu.getStringExtra("userId"))
    }

    @Test
    fun aPictureMissingFromTheBucketLeavesItsViewEmptyAndTheRoundGoesOn() {
        val dan = person("Dan", "no_such_picture").personUid
        // A one-round room whose only picture has no file; the room is inserted again so that the
        // changed allImages is stored.
        val lost = room(dan, rounds = 1).apply { allImages = "no_such_picture;"; RoomDAO().insert(this) }
        val game = play(dan, lost.roomUid).get()
        guess(game, "nothing")
        // The missing file leaves the view without a drawable, and the lone player can still vote
        // and reach the scores.
        assertTrue(game.on<ImageView>(R.id.picture_to_guess).drawable == null)
        vote(game, "nothing")
        assertEquals(listOf("Dan"), game.on<RecyclerView>(R.id.score_inter).rows(R.id.pseudo))
    }

    @Test
    fun guessCountdownMovesTheRoomToTheVote() {
        // The fixture sets timeGuess to 45: at 44 seconds the room is still guessing, and by 46 it
        // has moved to the vote.
        elapse(44)
        assertEquals(AppConst().ROOM_STATE_GUESS, stored().state)
        elapse(2)
        assertEquals(AppConst().ROOM_STATE_VOTE, stored().state)
        assertTrue(games.all { it.screen is VoteFragment })
    }
}
