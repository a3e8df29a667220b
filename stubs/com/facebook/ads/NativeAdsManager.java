// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {}

    public void setListener(Listener listener) { this.listener = listener; }

    // Reported later, since callers may set the listener after loadAds().
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdError(new AdError(1001, "No fill"));
        });
    }

    public NativeAd nextNativeAd() { return null; }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
