/*
 * The phone's part under Robolectric, for the start command (StartApp) and the tests: it starts
 * each activity that the app starts over the one on top, hands a finished activity's result back
 * to the one below, and runs the main thread until the app waits for the user.
 */
package fr.jaltetra.nameit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class Phone(private val show: (String) -> Unit = {}) {
    private val app = RuntimeEnvironment.getApplication()
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, var stopped: Boolean = false)

    private val screens = mutableListOf<Screen>()
    /** Every intent that the phone was given, in order; those that no activity of the app answers, such as the system's share sheet, go no further. */
    val started = mutableListOf<Intent>()

    val top: Activity get() = screens.last().controller.get()

    /** Starts [intent]'s activity over the top one, then runs the app until it waits. */
    fun start(intent: Intent): Activity {
        launch(intent)
        return follow()
    }

    private fun launch(intent: Intent) {
        started += intent
        val name = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) return
        val below = screens.lastOrNull()
        below?.controller?.pause()
        val screen = Screen(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), Intent(intent)), intent)
        screens += screen
        screen.controller.setup()
        // As Android does, the one below stops only once the new one shows
        if (below != null && !screen.controller.get().isFinishing) below.controller.stop().also { below.stopped = true }
    }

    /** Runs the main thread, starting what the app started and closing what it finished, until it waits for the user. */
    fun follow(): Activity {
        while (true) {
            settle()
            if (top.isFinishing && screens.size > 1) {
                val done = screens.removeAt(screens.lastIndex).also { show("${it.controller.get().javaClass.simpleName}: finished") }
                done.controller.pause()
                val below = screens.last()
                if (below.stopped) below.controller.restart().also { below.stopped = false }
                val result = shadowOf(done.controller.get())
                shadowOf(below.controller.get()).receiveResult(done.intent, result.resultCode, result.resultIntent)
                below.controller.resume()
                done.controller.stop().destroy()
                continue
            }
            // Robolectric hands back the newest first: those started together go up in the order they were started
            val next = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed()
            if (next.isEmpty()) break
            show(screen(top))
            next.forEach { launch(it.intent) }
        }
        show(screen(top))
        return top
    }

    /**
     * Lets queued work run, Glide's on its own threads included, until the screen stays the same and
     * shows every picture it has room for (two seconds at most); the clock moves by tens of milliseconds.
     */
    fun settle() {
        var shown = ""
        var same = 0
        var rounds = 0
        while (same < 3 && rounds++ < 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            val now = if (screens.isEmpty()) "" else screen(top)
            if (now == shown && !now.contains(EMPTY_PICTURE)) same++ else same = 0
            shown = now
        }
    }

    companion object {
        private const val EMPTY_PICTURE = "(loading)"

        /** The activity's name and the texts it shows; (picture) for each image shown and (loading) for one still empty, [hint] for an empty field. */
        fun screen(activity: Activity): String {
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                if (!view.isShown) return
                when {
                    view is EditText && view.text.isEmpty() -> texts += "[${view.hint}]"
                    view is TextView && view.text.isNotEmpty() -> texts += view.text.toString()
                    view is ImageView -> texts += if (view.drawable != null) "(picture)" else EMPTY_PICTURE
                    view is ViewGroup -> for (i in 0 until view.childCount) walk(view.getChildAt(i))
                }
            }
            walk(activity.window.decorView)
            return "${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}"
        }
    }
}
