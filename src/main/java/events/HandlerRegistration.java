/*
 * Pairs a subscriber with one handler; EventDispatcher checks active just before each call.
 */
package events;

/**
 * A subscriber registered with one of its handler methods; inactive once unregistered.
 */
public final class HandlerRegistration {
    public final Object subscriber;
    public final HandlerMethod handlerMethod;
    /**
     * volatile so that clearing it on one thread is seen by the delivery threads.
     */
    public volatile boolean active = true;

    public HandlerRegistration(Object subscriber, HandlerMethod handlerMethod) {
        this.subscriber = subscriber;
        this.handlerMethod = handlerMethod;
    }
}
