package com.obnevel.dailyinspirationalquotes.methods

import android.content.Context
import android.util.Log
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BuildConfig

// facebook Audience network
class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.message)
    }
    companion object{
        fun initialize(context: Context?) {
            // The guard keeps the SDK from initializing twice. The test-device call after this
            // block still runs on every call.
            if (!AudienceNetworkAds.isInitialized(context)) {
                // This BuildConfig is the Audience Network SDK's own class, not the app's. DEBUG
                // here follows that library's build.
                if (BuildConfig.DEBUG) {
                    AdSettings.turnOnSDKDebugger(context)
                }
                AudienceNetworkAds
                        .buildInitSettings(context)
                        .withInitListener(AudienceNetworkInitializeHelper())
                        .initialize()
            }
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID")
        }
    }
}
