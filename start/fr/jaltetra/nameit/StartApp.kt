/*
 * The start command (README.md): `mvn -B test -Dtest=StartApp` launches LoginActivity from the
 * manifest's launcher intent under Robolectric, the phone's stand-in, with the stand-ins of
 * stubs/, and prints each screen it reaches until the app waits for the user.
 */
package fr.jaltetra.nameit

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Phone { println("screen> $it") }.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }
}
