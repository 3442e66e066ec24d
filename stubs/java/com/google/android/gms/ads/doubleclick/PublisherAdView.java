/* Stand-in for Google's PublisherAdView: no ad service runs here, so it shows nothing. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

public class PublisherAdView extends View {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
