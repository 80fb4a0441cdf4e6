/*
 * Counts app launches in one private preferences file named after this class, through static
 * methods. init must run before setUpLaunchCount or getLaunchCount, because both use the static
 * instance that init creates.
 */
package guitar.hord.tabs.sharedpreferences;

import android.content.Context;

/**
 * Base class of application SharedPreferences
 */
@SuppressWarnings("unused")
public class SharedPreferences implements ISharedPreferencesFields {

    /* Access key of SharedPreferences */
    private static final String SHARED_PREFERENCES_NAME = SharedPreferences.class.getSimpleName();

    private static android.content.SharedPreferences sSharedPreferences = null;

    /**
     * Initialize static field sSharedPreferences
     *
     * @param context application context
     */
    public static void init(Context context) {
        // Only the first call creates the instance; later calls are ignored, even with a different
        // context.
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void setUpLaunchCount() {
        android.content.SharedPreferences.Editor editor = sSharedPreferences.edit();
        // Reads the count and writes it back plus one; apply makes the new value visible to
        // getLaunchCount at once.
        editor.putInt(LAUNCH_COUNT_FIELD, getLaunchCount() + 1);
        editor.apply();
    }

    public static int getLaunchCount() {
        // Yields 0 until the first increment.
        return sSharedPreferences.getInt(LAUNCH_COUNT_FIELD, 0);
    }

}
