// Stand-in for Firebase Auth (a sign-in service): no one is signed in until a caller's signInAnonymously().
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseApp app;
    private static FirebaseAuth instance;

    private String uid;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || app != FirebaseApp.getInstance()) {
            app = FirebaseApp.getInstance();
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void signInAnonymously() {
        uid = UUID.randomUUID().toString();
    }
}
