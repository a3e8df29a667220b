// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public LoadConfigBuilder buildLoadAdConfig() { return new LoadConfigBuilder(); }

    /**
     * Always posts error 1001 later on the main looper; the real SDK requests an ad and may call
     * onAdLoaded.
     */
    public void loadAd(LoadConfig config) {
        InterstitialAdListener l = config.listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onError(this, new AdError(1001, "No fill")));
    }

    public boolean isAdLoaded() { return false; }

    public void show() {}

    public void destroy() {}

    public static final class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() { return new LoadConfig(listener); }
    }

    public static final class LoadConfig {
        private final InterstitialAdListener listener;

        private LoadConfig(InterstitialAdListener listener) { this.listener = listener; }
    }
}
