/*
 * Callback contract for start, stop and destroy lifecycle events.
 */
package app.lifecycle;

public interface LifecycleListener {

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();
}
