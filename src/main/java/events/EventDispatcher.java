/*
 * Keeps a list of registrations per event type, ordered by descending priority, along with each
 * subscriber's event types and the last sticky event of each class. subscribe adds a registration
 * and replays matching sticky events. postSticky stores the event, gathers every registration
 * whose type the event is an instance of, and delivers to each. deliver picks the thread by
 * ThreadMode, and invoke makes the reflective call, skipping registrations that were made inactive
 * in the meantime.
 */
package events;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delivers posted events to the registered handler methods, each on the thread its ThreadMode
 * asks for. Subscribers register and unregister under the dispatcher's lock.
 */
public final class EventDispatcher {
    /**
     * One shared instance, returned by getDefault.
     */
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    /**
     * One entry per registered handler, so a type repeats when a subscriber has two handlers for
     * it.
     */
    public final Map<Object, List<Class<?>>> eventTypesBySubscriber = new HashMap<>();
    /**
     * Guarded by the dispatcher's lock; each list is copy-on-write, so reading it never meets a
     * concurrent change.
     */
    public final Map<Class<?>, CopyOnWriteArrayList<HandlerRegistration>> registrationsByType = new HashMap<>();
    public final Logger logger = Logger.getLogger("EventDispatcher");
    /**
     * Keyed by the event's exact class, so a newer event of a class replaces the older one; it is
     * a concurrent map because postSticky writes to it outside the lock.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    /**
     * Runs the handlers of the other thread modes; the cached pool adds threads as needed.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    /** Adds the registration by priority; a sticky handler gets the matching sticky events now. */
    public synchronized void subscribe(Object subscriber, HandlerMethod handlerMethod) {
        Class<?> eventType = handlerMethod.eventType;
        HandlerRegistration registration = new HandlerRegistration(subscriber, handlerMethod);
        List<HandlerRegistration> registrations = registrationsByType.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>());
        int index = 0;
        // Skips past every registration of equal or higher priority, so equal priorities keep
        // subscription order. Example: with priorities 5, 3, 3, 0, a new 3 gets index 3, after
        // both existing 3s.
        while (index < registrations.size() && registrations.get(index).handlerMethod.priority >= handlerMethod.priority) {
            index++;
        }
        registrations.add(index, registration);
        eventTypesBySubscriber.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(eventType);
        if (handlerMethod.sticky) {
            // Every stored sticky event that is an instance of the handler's type is delivered,
            // subclass events included; a POSTING handler runs here while the lock is held.
            for (Object event : stickyEvents.values()) {
                if (eventType.isInstance(event)) {
                    deliver(registration, event);
                }
            }
        }
    }

    /** Keeps the event as the last of its type for later subscribers, and posts it. */
    public void postSticky(Object event) {
        // Stored before delivery, so a subscriber that registers meanwhile still receives it
        // through subscribe.
        stickyEvents.put(event.getClass(), event);
        List<HandlerRegistration> targets = new ArrayList<>();
        // The targets are copied under the lock and delivered outside it, so slow handlers don't
        // hold the lock and other threads can subscribe meanwhile.
        synchronized (this) {
            for (Map.Entry<Class<?>, CopyOnWriteArrayList<HandlerRegistration>> entry : registrationsByType.entrySet()) {
                // isInstance also matches superclasses and interfaces of the event, so a handler
                // of a supertype receives it too.
                if (entry.getKey().isInstance(event)) {
                    targets.addAll(entry.getValue());
                }
            }
        }
        for (HandlerRegistration registration : targets) {
            deliver(registration, event);
        }
    }

    private void deliver(HandlerRegistration registration, Object event) {
        Runnable invocation = () -> invoke(registration, event);
        // POSTING runs on the caller's thread; MAIN and MAIN_ORDERED are always posted to the main
        // looper, even from the main thread; every other mode goes to the pool.
        switch (registration.handlerMethod.threadMode) {
            case POSTING:
                invocation.run();
                break;
            case MAIN:
            case MAIN_ORDERED:
                new Handler(Looper.getMainLooper()).post(invocation);
                break;
            default:
                background.execute(invocation);
        }
    }

    private void invoke(HandlerRegistration registration, Object event) {
        // An unregistered subscriber gets nothing that was still on its way.
        if (!registration.active) {
            return;
        }
        try {
            registration.handlerMethod.method.invoke(registration.subscriber, event);
        } catch (InvocationTargetException e) {
            // A handler's own exception is logged with its cause and does not stop delivery to the
            // others.
            logger.log(Level.SEVERE, "Could not dispatch event: " + event.getClass() + " to " + registration.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            // An access failure is rethrown unchecked; for a POSTING handler it leaves postSticky
            // or subscribe before the remaining registrations are reached.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
