// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

public interface Ad {}
