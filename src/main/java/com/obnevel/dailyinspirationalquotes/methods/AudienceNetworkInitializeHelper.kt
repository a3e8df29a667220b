/*
 * Starts the Audience Network ads SDK and logs the message from its init result.
 */
package com.obnevel.dailyinspirationalquotes.methods

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds

// facebook Audience network
class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.message)
    }
    /**
     * initialize can be called repeatedly because the SDK is set up only when it is not already
     * initialised, and the listener receives the outcome asynchronously.
     */
    companion object{
        fun initialize(context: Context?) {
            if (!AudienceNetworkAds.isInitialized(context)) {
                // The app's own build decides: a debug build is debuggable.
                if (context != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                    AdSettings.turnOnSDKDebugger(context)
                }
                AudienceNetworkAds
                        .buildInitSettings(context)
                        .withInitListener(AudienceNetworkInitializeHelper())
                        .initialize()
            }
            // This runs on every call, whether or not initialisation ran in this call.
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID")
        }
    }
}
