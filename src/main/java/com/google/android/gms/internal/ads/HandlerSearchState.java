/*
 * Holds the state of one reflective walk for a subscriber's handler methods, from subscriberClass
 * up through searchedClass, and gathers the found methods in handlerMethods. For each method,
 * canAdd decides whether an override already seen shadows it, keyed by method name and event type.
 */
package com.google.android.gms.internal.ads;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.HandlerMethod;

/**
 * The state of one search for a subscriber's @EventHandler methods.
 */
public final class HandlerSearchState {
    /** Set after a getMethods fallback: the superclasses are not searched. */
    public boolean skipSuperclasses;
    /** The handler methods found. */
    public final List<HandlerMethod> handlerMethods = new ArrayList<>();
    /** Any handler method by event type, or this state once a type has several. */
    public final Map<Class<?>, Object> methodByEventType = new HashMap<>();
    /** The subscriber class. */
    public Class<?> subscriberClass;
    /** The class being searched, null once the walk ends. */
    public Class<?> searchedClass;
    /** Generated subscriber info; the reflective walk has none. */
    public Object subscriberInfo;

    /**
     * Maps each "name>eventType" key to the class whose method currently holds that key.
     */
    private final Map<String, Class<?>> classByMethodKey = new HashMap<>();

    /**
     * Whether a handler may be added for the event type: not when a subclass, searched first, has
     * already a method of the same name for it (the override wins).
     */
    public boolean canAdd(Method method, Class<?> eventType) {
        String methodKey = method.getName() + '>' + eventType.getName();
        Class<?> methodClass = method.getDeclaringClass();
        // put replaces first and is undone below if the earlier holder must win. Example: B
        // extends A, and both declare onEvent(Foo). B is seen first, so the key maps to B and true
        // is returned. A's method then finds B there; B.isAssignableFrom(A) is false, so B is
        // restored and false is returned. The same class seen twice passes, since a class is
        // assignable from itself.
        Class<?> previous = classByMethodKey.put(methodKey, methodClass);
        if (previous == null || previous.isAssignableFrom(methodClass)) {
            return true;
        }
        classByMethodKey.put(methodKey, previous);
        return false;
    }
}
