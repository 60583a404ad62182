// Stand-in for com.google.android.gms.analytics.Tracker: a hit goes to the device log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "hit " + hit);
    }
}
