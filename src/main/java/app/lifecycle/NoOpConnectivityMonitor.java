package app.lifecycle;

class NoOpConnectivityMonitor implements ConnectivityMonitor {

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // do nothing
    }
}
