/*
 * Stand-in for Firebase's component container (not served): the components of the real default
 * FirebaseApp that the stand-ins in stubs/ need, one set per app.
 */
package platform;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import support.FirestoreRegistry;

public final class AppComponents {
    private static final Map<FirebaseApp, AppComponents> BY_APP = new WeakHashMap<>();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized AppComponents getDefault() {
        FirebaseApp app = FirebaseApp.getInstance();
        AppComponents appComponents = BY_APP.get(app);
        if (appComponents == null) {
            appComponents = new AppComponents();
            appComponents.components.put(FirestoreRegistry.class, new FirestoreRegistry(app.getApplicationContext(), app));
            appComponents.components.put(FirebaseRemoteConfig.class, new FirebaseRemoteConfig());
            BY_APP.put(app, appComponents);
        }
        return appComponents;
    }

    public Object getComponent(Class<?> type) {
        return components.get(type);
    }
}
