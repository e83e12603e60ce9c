/*
 * Stand-in for EventBus's Android part (only eventbus-java is served as a jar): SongListFragment
 * reads c to make sure the Android part is present. Delivery on Android threads is done by the
 * app's own events.EventDispatcher.
 */
package org.greenrobot.eventbus.android;

public final class AndroidComponentsImpl {
    public static final AndroidComponentsImpl c = new AndroidComponentsImpl();

    /**
     * Holds no logger or main-thread support, unlike EventBus's own class.
     */
    private AndroidComponentsImpl() {
    }
}
