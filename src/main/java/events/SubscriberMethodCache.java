/*
 * Keeps handler lists by subscriber class in a concurrent map and hands out fresh search states.
 */
package events;

import com.google.android.gms.internal.ads.HandlerSearchState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handler methods found for each subscriber class, and the search that finds them.
 */
public final class SubscriberMethodCache {
    public static final ConcurrentHashMap<Class<?>, List<HandlerMethod>> cache = new ConcurrentHashMap<>();

    private SubscriberMethodCache() {
    }

    /**
     * A new state every time, since a state holds the progress of one search.
     */
    public static HandlerSearchState newSearchState() {
        return new HandlerSearchState();
    }

    public static ArrayList<HandlerMethod> takeMethods(HandlerSearchState searchState) {
        // A copy, so the returned list is independent of the state's own list.
        return new ArrayList<>(searchState.handlerMethods);
    }
}
