/*
 * Stand-in for Cloud Firestore, which is not served. The "server" is a local JSON file named by the
 * system property firestore.file: a JSON array holding the video collection's documents, each an
 * object of fields (a video shows its "title"). b(...) makes an instance, a() is the video
 * collection, and its a() runs the query on a background thread as a real gms Task. No file, or
 * one that holds no such array: the task fails.
 */
package com.google.firebase.firestore;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import platform.AppComponents;

public final class FirebaseFirestore {

    public static FirebaseFirestore b(Context context, FirebaseApp app, Object authProvider, Object appCheckProvider,
                                      Object metadataProvider) {
        return new FirebaseFirestore();
    }

    public Collection a() {
        return new Collection();
    }

    public static final class Collection {
        @SuppressWarnings("unchecked")
        public Task<List<Map<String, Object>>> a() {
            TaskCompletionSource<List<Map<String, Object>>> source = new TaskCompletionSource<>();
            new Thread(() -> {
                try {
                    String text = AppComponents.readServerFile("firestore.file");
                    // Gson reads every JSON number into these maps as a Double, while real
                    // Firestore gives whole-number fields as Long, so an integer field such as a
                    // count comes back here as 3.0 rather than 3.
                    List<Map<String, Object>> documents = new Gson().fromJson(text, List.class);
                    if (documents == null) {
                        throw new IllegalArgumentException("No documents in firestore.file");
                    }
                    source.setResult(documents);
                } catch (Exception e) {
                    source.setException(e);
                }
            }, "firestore-query").start();
            return source.getTask();
        }
    }
}
