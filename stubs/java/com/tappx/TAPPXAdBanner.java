/* Stand-in for the TAPPX ad banner: no ad service runs here, so the banner shows nothing. */
package com.tappx;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class TAPPXAdBanner {
    private TAPPXAdBanner() {
    }

    public static PublisherAdView ConfigureAndShowAtBottom(Activity activity, PublisherAdView adView, String adUnit) {
        return adView != null ? adView : new PublisherAdView(activity);
    }

    public static void Resume(PublisherAdView adView) {
    }

    public static void Pause(PublisherAdView adView) {
    }

    public static void Destroy(PublisherAdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }
}
