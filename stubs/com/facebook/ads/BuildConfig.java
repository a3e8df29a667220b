// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
