/*
 * Supplies a set of Glide request managers to callers.
 */
package app.lifecycle;

import java.util.Set;

public interface RequestManagerProvider {

    Set<com.bumptech.glide.RequestManager> getRequestManagers();
}
