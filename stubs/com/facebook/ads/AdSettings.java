// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

import android.content.Context;

public final class AdSettings {
    private AdSettings() {}

    public static void turnOnSDKDebugger(Context context) {}

    public static void addTestDevice(String deviceId) {}
}
