package events;

import com.google.android.gms.internal.ads.cl0;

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

    public static cl0 newSearchState() {
        return new cl0();
    }

    public static ArrayList<HandlerMethod> takeMethods(cl0 searchState) {
        return new ArrayList<>(searchState.b);
    }
}
