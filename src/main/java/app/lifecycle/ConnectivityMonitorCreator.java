package app.lifecycle;

import android.content.Context;

public interface ConnectivityMonitorCreator {

    /**
     * Builds a monitor that reports connectivity changes to listener.
     */
    ConnectivityMonitor createConnectivityMonitor(Context context, ConnectivityMonitor.ConnectivityListener listener);
}
