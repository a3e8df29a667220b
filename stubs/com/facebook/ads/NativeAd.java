// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

import android.view.View;
import java.util.List;

public interface NativeAd extends Ad {
    boolean isAdInvalidated();

    String getAdvertiserName();

    String getAdBodyText();

    String getAdSocialContext();

    String getAdCallToAction();

    boolean hasCallToAction();

    void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews);
}
