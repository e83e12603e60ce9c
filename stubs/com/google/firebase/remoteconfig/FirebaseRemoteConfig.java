/*
 * Stand-in for Firebase Remote Config, which is not served. The "server" is a local JSON file named
 * by the system property remoteconfig.file: one object whose keys are the config keys; a string
 * value is taken as it is, any other value as its JSON text. No file: the fetch fails and the
 * values stay as they were (getString gives "" for a key never fetched).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import platform.AppComponents;

public final class FirebaseRemoteConfig {
    private final Map<String, String> activated = new ConcurrentHashMap<>();

    /** One instance per default FirebaseApp, as the real one. */
    public static FirebaseRemoteConfig getInstance() {
        return (FirebaseRemoteConfig) AppComponents.getDefault().getComponent(FirebaseRemoteConfig.class);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored and an already finished task is returned, while the real call
        // stores the fetch timeout and interval for later fetches.
        return Tasks.forResult(null);
    }

    /** Reads the file on a background thread; the task's listeners run as gms runs them. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                String text = AppComponents.readServerFile("remoteconfig.file");
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    activated.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                // Always true on success, while the real task gives false when the fetched values
                // were already the active ones.
                source.setResult(true);
            } catch (Exception e) {
                source.setException(e);
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
