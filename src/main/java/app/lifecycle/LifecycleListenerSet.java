/*
 * Fans out start, stop and destroy events to a weakly held set of Glide targets. Each dispatch
 * iterates over a snapshot, so a target may add or remove listeners during its callback without
 * disturbing the loop.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class LifecycleListenerSet implements LifecycleListener {
    /**
     * Backed by a WeakHashMap, so an entry disappears once its target is otherwise unreachable,
     * and registering alone never keeps a target alive; adding an equal target twice keeps one
     * entry.
     */
    private final Set<Target<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    @Override
    public void onStart() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onDestroy();
        }
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public List<Target<?>> getLifecycleListeners() {
        return Util.getSnapshot(listeners);
    }

    public void addListener(Target<?> target) {
        listeners.add(target);
    }

    public void removeListener(Target<?> target) {
        listeners.remove(target);
    }
}
