package app.lifecycle;

class NoOpLifecycleListener implements ConnectivityMonitor {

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
