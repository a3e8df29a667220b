// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static boolean isInitialized(Context context) { return initialized; }

    public static InitSettingsBuilder buildInitSettings(Context context) { return new InitSettingsBuilder(); }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        /**
         * Always reports success, unlike the real SDK, whose result can report a failed
         * initialization.
         */
        public boolean isSuccess() { return true; }

        public String getMessage() { return "Stand-in ad SDK initialized"; }
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            InitListener l = listener;
            if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onInitialized(new InitResult()));
        }
    }
}
