/*
 * Applies an ad request configuration globally through MobileAds and then loads one ad into the
 * given view; with a null view, only the configuration is set.
 */
package fr.jaltetra.nameit.common

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class AdLoader {
    fun init(adView : AdView?){

        val testDeviceIds = listOf("")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        val adRequest = AdRequest.Builder().build()

        adView?.loadAd(adRequest)
    }
}
