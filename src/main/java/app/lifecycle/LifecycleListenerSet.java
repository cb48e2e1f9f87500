package app.lifecycle;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import l1.d_2;
import o1.k_2;

public final class LifecycleListenerSet implements LifecycleListener {
    private final Set<d_2<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<d_2<?>, Boolean>());

    @Override
    public void onStart() {
        for (d_2<?> target : k_2.i(listeners)) {
            target.a();
        }
    }

    @Override
    public void onStop() {
        for (d_2<?> target : k_2.i(listeners)) {
            target.d();
        }
    }

    @Override
    public void onDestroy() {
        for (d_2<?> target : k_2.i(listeners)) {
            target.j();
        }
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public List<d_2<?>> getLifecycleListeners() {
        return k_2.i(listeners);
    }

    public void addListener(d_2<?> target) {
        listeners.add(target);
    }

    public void removeListener(d_2<?> target) {
        listeners.remove(target);
    }
}
