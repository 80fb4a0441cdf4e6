/*
 * Names the preference key under which the launch count is stored.
 */
package guitar.hord.tabs.sharedpreferences;

public interface ISharedPreferencesFields {
    String LAUNCH_COUNT_FIELD = "launch_count";
}
