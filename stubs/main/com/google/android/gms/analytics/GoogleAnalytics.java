package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Google Analytics client, which no registry here serves: an analytics service is
 * not rebuilt. Its trackers write each hit to the log; nothing leaves the machine.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // A new instance on every call here; Google Analytics gives one shared instance.
        return new GoogleAnalytics();
    }

    /**
     * The stand-in sends no screen hits of its own.
     */
    public void enableAutoActivityReports(Application application) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * Nothing waits: each hit is logged when it is sent.
     */
    public void dispatchLocalHits() {
    }
}
