package app.lifecycle;

/**
 * Watches the network while started and tells its listener when the connected state changes.
 */
public interface ConnectivityMonitor extends LifecycleListener {

    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
