/*
 * Stand-in for the ad tracker, which can't be had here: it sends nothing and only logs each event
 * with its parameters under the tag "ModernTracker".
 */
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker {
    public enum TrackEvent {
        CONVERSION,
        IMPRESSION
    }

    public static void sendEvent(Context context, TrackEvent event, Map<String, String> params) {
        Log.i(ModernTracker.class.getSimpleName(), event + " " + params);
    }
}
