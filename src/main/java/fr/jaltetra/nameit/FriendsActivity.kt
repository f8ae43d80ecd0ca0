/*
 * Shows the friends layout and pauses, resumes and destroys two banner ads along with the
 * activity. Banners are paused and destroyed before the super call and resumed after it; ?. skips
 * any banner the layout lacks.
 */
package fr.jaltetra.nameit

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView

class FriendsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends)
    }

    override fun onPause() {
        findViewById<AdView>(R.id.ad_game_top)?.pause()
        findViewById<AdView>(R.id.ad_game_bottom)?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdView>(R.id.ad_game_bottom)?.resume()
        findViewById<AdView>(R.id.ad_game_top)?.resume()
    }

    override fun onDestroy() {
        findViewById<AdView>(R.id.ad_game_bottom)?.destroy()
        findViewById<AdView>(R.id.ad_game_top)?.destroy()
        super.onDestroy()
    }
}
