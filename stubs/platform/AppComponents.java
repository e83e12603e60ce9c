/*
 * Stand-in for Firebase's component container (not served): the components of the real default
 * FirebaseApp that the stand-ins in stubs/ need, made anew for each new default app.
 */
package platform;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import support.FirestoreRegistry;

public final class AppComponents {
    private static FirebaseApp app;
    private static AppComponents appComponents;
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized AppComponents getDefault() {
        FirebaseApp defaultApp = FirebaseApp.getInstance();
        if (defaultApp != app) {
            app = defaultApp;
            appComponents = new AppComponents();
            appComponents.components.put(FirestoreRegistry.class, new FirestoreRegistry(app.getApplicationContext(), app));
            // Made with no context or app, which the library's registrar hands to the real Remote
            // Config.
            appComponents.components.put(FirebaseRemoteConfig.class, new FirebaseRemoteConfig());
        }
        return appComponents;
    }

    public Object getComponent(Class<?> type) {
        return components.get(type);
    }

    /** The text of the local file that the system property names: a stand-in server's data. */
    public static String readServerFile(String property) throws IOException {
        String path = System.getProperty(property);
        if (path == null) {
            throw new FileNotFoundException(property + " is not set");
        }
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
