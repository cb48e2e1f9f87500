/*
 * Picks a connectivity monitor based on whether ACCESS_NETWORK_STATE is granted. It returns a real
 * monitor wired to the listener, or an inert one otherwise; the permission is checked on each
 * call, so a later grant takes effect at the next creation.
 */
package app.lifecycle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements ConnectivityMonitorCreator {

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectivityMonitor createConnectivityMonitor(Context context, final ConnectivityMonitor.ConnectivityListener listener) {
        final boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        // The message is built and logged only when debug logging is enabled for the
        // ConnectivityMonitor tag.
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            final String logMessage =
                    hasPermission
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor";
            Log.d("ConnectivityMonitor", logMessage);
        }
        return hasPermission ? new DefaultConnectivityMonitor(
                context, listener) : new NoOpConnectivityMonitor();
    }
}
