// Stand-in for com.google.android.gms.analytics.GoogleAnalytics: hands out trackers that log their
// hits instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    // configResId names the tracker's XML configuration (its tracking id), unused without a server.
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
