/*
 * Fills a ProgressBar as seconds elapse and, when time runs out, moves the shared room to its next
 * game state. onFinish acts only while the parent fragment is visible. It reloads the room through
 * RoomDAO.getRoom, and in the callback reads and writes RoomDAO.Singleton.room. It writes only if
 * the round still matches the one in roomLocal.
 */
package fr.jaltetra.nameit.common

import android.os.CountDownTimer
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import fr.jaltetra.nameit.constantes.AppConst
import fr.jaltetra.nameit.dao.RoomDAO
import fr.jaltetra.nameit.models.RoomModel

class MyCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    var progressBar : ProgressBar,
    var roomLocal : RoomModel,
    var currentUser: String,
    var parentFragment: Fragment
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Assumes the bar's max is the total number of seconds; for example, max 30 with 12000 ms
        // left gives 30 - 12 = 18.
        progressBar.progress = progressBar.max - (millisUntilFinished / 1000).toInt()
    }

    override fun onFinish() {
        val roomDAO = RoomDAO()

        if(parentFragment.isVisible) {
            roomDAO.getRoom(roomLocal.roomUid) {
                // If the fetched round differs from roomLocal's, the round has already moved on
                // and nothing is written.
                if (roomLocal.actualround == RoomDAO.Singleton.room.actualround) {
                    // Guess goes to vote, vote to scoreboard, and scoreboard to the next guess, or
                    // to the final scoreboard once actualround reaches totalRound.
                    if (RoomDAO.Singleton.room.state == AppConst().ROOM_STATE_VOTE) {
                        RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_SCOREBOARD
                    } else if (RoomDAO.Singleton.room.state == AppConst().ROOM_STATE_GUESS) {
                        RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_VOTE
                    } else if (RoomDAO.Singleton.room.state == AppConst().ROOM_STATE_SCOREBOARD) {
                        if (RoomDAO.Singleton.room.actualround == RoomDAO.Singleton.room.totalRound) {
                            RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_FINAL_SCOREBOARD
                        } else {
                            RoomDAO.Singleton.room.state = AppConst().ROOM_STATE_GUESS
                        }
                    }

                    // Runs for any state in a matching round, so a state outside these three is
                    // written back unchanged.
                    roomDAO.update(RoomDAO.Singleton.room, this.javaClass.name)
                }
            }
        }
    }

}
