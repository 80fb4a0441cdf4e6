/*
 * Sends analytics events through the tracker with the same three app identifiers attached.
 * getAnalyticsParams builds a new mutable map per call, which sendEvent extends with one pair
 * before sending it as an impression; sendConversion sends the base map unchanged.
 */
package guitar.hord.tabs.utils;

import android.content.Context;

import com.inappertising.ads.tracking.ModernTracker;

import guitar.hord.tabs.R;

import java.util.HashMap;
import java.util.Map;

public class EventSenderUtils {
    public static void sendConversion(Context context) {
        ModernTracker.sendEvent(context.getApplicationContext(), ModernTracker.TrackEvent.CONVERSION, getAnalyticsParams(context));
    }

    public static void sendEvent(Context context, String param, String value) {
        Map<String, String> metrics = getAnalyticsParams(context);
        // A param named aff, pub or app replaces the identifier under that key.
        metrics.put(param, value);
        ModernTracker.sendEvent(context.getApplicationContext(), ModernTracker.TrackEvent.IMPRESSION, metrics);
    }

    public static Map<String, String> getAnalyticsParams(Context context) {
        HashMap<String, String> result = new HashMap<>();
        result.put("aff", context.getResources().getString(R.string.affId));
        result.put("pub", context.getResources().getString(R.string.pubId));
        result.put("app", context.getResources().getString(R.string.appId));
        return result;
    }
}
