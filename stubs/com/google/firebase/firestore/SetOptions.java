// Stand-in for Cloud Firestore: see FirebaseFirestore. The app asks only for merge().
package com.google.firebase.firestore;

public final class SetOptions {

    private SetOptions() {}

    public static SetOptions merge() {
        return new SetOptions();
    }
}
