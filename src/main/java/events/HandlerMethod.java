/*
 * Immutable record of one handler method, built during the search and read by EventDispatcher.
 */
package events;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One @EventHandler method with its annotation's values.
 */
public final class HandlerMethod {
    public final Method method;
    /**
     * The type under which the registration is filed in registrationsByType.
     */
    public final Class<?> eventType;
    public final ThreadMode threadMode;
    /**
     * Compared in subscribe to order registrations from highest to lowest.
     */
    public final int priority;
    public final boolean sticky;

    public HandlerMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.priority = priority;
        this.sticky = sticky;
    }
}
