package app.lifecycle;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import k1.a_2;
import o1.k_2;

public class RequestTracker {
    private final Set<a_2> requests = Collections.newSetFromMap(new WeakHashMap<a_2, Boolean>());
    private final List<a_2> pendingRequests = new ArrayList();
    private boolean isPaused;

    /**
     * Stops tracking the request and clears it if it was tracked.
     *
     * @param request The request to cancel and remove.
     * @return {@code true} if the request was null or was removed, {@code false} otherwise.
     */
    public boolean clearAndRemoveRequest(a_2 request) {
        if (request == null) {
            // A null request counts as already removed.
            return true;
        }
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Clears and removes every tracked request and drops the pending ones.
     */
    public void clearRequests() {
        for (a_2 request : k_2.i(requests)) {
            clearAndRemoveRequest(request);
        }
        pendingRequests.clear();
    }

    /**
     * Marks the tracker paused, then clears running requests as well as those for which
     * {@code k()} holds, queueing them as pending.
     */
    public void pauseAllRequests() {
        isPaused = true;
        for (a_2 request : k_2.i(requests)) {
            if (request.isRunning() || request.k()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Marks the tracker paused, then pauses running requests and queues them as pending.
     */
    public void pauseRequests() {
        isPaused = true;
        for (a_2 request : k_2.i(requests)) {
            if (request.isRunning()) {
                request.g();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Clears and restarts every request for which neither {@code k()} nor {@code d()} holds;
     * while paused, such requests are queued as pending instead of started.
     */
    public void restartRequests() {
        for (a_2 request : k_2.i(requests)) {
            if (!request.k() && !request.d()) {
                request.clear();
                if (!isPaused) {
                    request.h();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Unpauses the tracker, starts requests that are neither running nor pass {@code k()},
     * and drops the pending queue.
     */
    public void resumeRequests() {
        isPaused = false;
        for (a_2 request : k_2.i(requests)) {
            if (!request.k() && !request.isRunning()) {
                request.h();
            }
        }
        pendingRequests.clear();
    }

    public void runRequest(a_2 request) {
        // Track the request so it can be cleared later.
        requests.add(request);

        if (!isPaused) {
            request.h();
        } else {
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
