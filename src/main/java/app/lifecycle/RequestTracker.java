package app.lifecycle;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public class RequestTracker {
    private final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    private final List<Request> pendingRequests = new ArrayList<>();
    private boolean isPaused;

    /**
     * Stops tracking the request and clears it if it was tracked.
     *
     * @param request The request to cancel and remove.
     * @return {@code true} if the request was null or was removed, {@code false} otherwise.
     */
    public boolean clearAndRemoveRequest(Request request) {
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
        for (Request request : Util.getSnapshot(requests)) {
            clearAndRemoveRequest(request);
        }
        pendingRequests.clear();
    }

    /**
     * Marks the tracker paused, then clears running requests as well as those for which
     * {@code isComplete()} holds, queueing them as pending.
     */
    public void pauseAllRequests() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning() || request.isComplete()) {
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
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Clears and restarts every request for which neither {@code isComplete()} nor {@code isCleared()} holds;
     * while paused, such requests are queued as pending instead of started.
     */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Unpauses the tracker, starts requests that are neither running nor pass {@code isComplete()},
     * and drops the pending queue.
     */
    public void resumeRequests() {
        isPaused = false;
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void runRequest(Request request) {
        // Track the request so it can be cleared later.
        requests.add(request);

        if (!isPaused) {
            request.begin();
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
