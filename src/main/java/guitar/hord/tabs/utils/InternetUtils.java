/*
 * Reports whether the device has an active network that is currently connected.
 */
package guitar.hord.tabs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both yield false instead of failing.
        NetworkInfo infoNetwork =  manager == null ? null : manager.getActiveNetworkInfo();
        return infoNetwork != null && infoNetwork.isConnected();
    }

}
