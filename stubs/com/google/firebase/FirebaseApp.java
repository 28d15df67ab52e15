// Stand-in for Firebase (com.google.firebase.FirebaseApp): there is no Firebase project, so no app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private FirebaseApp() {
    }

    /** Like the real call when no Firebase options are configured: returns null. */
    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
