/*
 * Stand-in for Firestore's registry of instances (not served): what FirebaseFirestore.b is built
 * from. The local stand-in needs no auth, app check or metadata, so those providers are null.
 */
package support;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FirestoreRegistry {
    public final Map<String, Object> instances = new HashMap<>();
    public final Context context;
    public final FirebaseApp app;
    /**
     * Always null here, while Firestore's own registry takes these providers from the app's
     * components.
     */
    public final Object authProvider = null;
    public final Object appCheckProvider = null;
    public final Object metadataProvider = null;

    public FirestoreRegistry(Context context, FirebaseApp app) {
        this.context = context;
        this.app = app;
    }
}
