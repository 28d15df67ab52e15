// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): topic calls do nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** No-op; the real call returns a Task, which no caller here uses. */
    public void subscribeToTopic(String topic) {
    }

    /** No-op; the real call returns a Task, which no caller here uses. */
    public void unsubscribeFromTopic(String topic) {
    }
}
