/*
 * Stand-in for the Firebase Realtime Database client and its server (the real client is not
 * served on Maven Central): one process-wide tree of values, held in memory, addressed by
 * '/'-separated paths. Only the members that the app calls are here.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
