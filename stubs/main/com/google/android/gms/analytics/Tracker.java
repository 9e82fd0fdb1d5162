package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: each hit is written to the log under the tag
 * "Tracker", so a run shows the events.
 */
public class Tracker {

    private final String trackingId;
    private boolean anonymizeIp;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAnonymizeIp(boolean anonymize) {
        this.anonymizeIp = anonymize;
    }

    /**
     * Only logs the hit here; the library queues it for upload.
     */
    public void send(Map<String, String> params) {
        Log.i("Tracker", trackingId + (anonymizeIp ? " (IP hidden) " : " ") + params);
    }
}
