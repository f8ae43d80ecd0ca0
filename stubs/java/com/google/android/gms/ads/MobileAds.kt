/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that is not
 * rebuilt: the banners that the layouts hold take no room, show no ad and call no network.
 * Only the members that the app calls.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) = listener.onInitializationComplete()

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {}
}

class RequestConfiguration private constructor() {
    class Builder {
        fun setTestDeviceIds(testDeviceIds: List<String>) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(0, 0)

    fun loadAd(adRequest: AdRequest) {}
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
