/* Stand-in for the old Google Analytics Tracker: views are sent nowhere. */
package com.google.analytics.tracking.android;

public final class Tracker {
    public void sendView(String screen) {
    }
}
