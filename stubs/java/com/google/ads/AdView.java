/*
 * Stand-in for the old AdMob AdView: no ad service runs here, so it shows nothing. It measures as
 * a standard banner does, the width it is given and 50dp high, so the screen keeps the rest.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int alto = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(alto, heightMeasureSpec));
    }
}
