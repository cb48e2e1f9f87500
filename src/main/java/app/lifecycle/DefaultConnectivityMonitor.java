/*
 * Tracks whether the device has a connected active network. onStart samples the current state and
 * registers a receiver, and each broadcast samples again; only a flip of the state reaches the
 * listener. isRegistered makes repeated start or stop calls do nothing. onDestroy is empty, so a
 * monitor that is never stopped stays registered.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registers for connectivity broadcasts on start and unregisters on stop; the listener hears of a
 * change of the connected state only.
 */
final class DefaultConnectivityMonitor implements ConnectivityMonitor {
    private final Context context;
    private final ConnectivityListener listener;
    private boolean isConnected;
    private boolean isRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = isConnected;
            // Example: the state was false and a broadcast finds a connected network, so true
            // differs from false and the listener gets true. A later broadcast that still finds it
            // connected is silent.
            isConnected = isConnected(context);
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected);
            }
        }
    };

    DefaultConnectivityMonitor(Context context, ConnectivityListener listener) {
        // The receiver is registered on the application context, so it does not hold on to the
        // activity that built the monitor.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onStart() {
        if (isRegistered) {
            return;
        }
        // Sampling before registering sets the baseline, so a broadcast reporting the same state
        // as at start is not passed on.
        isConnected = isConnected(context);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isRegistered = true;
    }

    @Override
    public void onStop() {
        if (!isRegistered) {
            return;
        }
        context.unregisterReceiver(connectivityReceiver);
        isRegistered = false;
    }

    @Override
    public void onDestroy() {
    }
}
