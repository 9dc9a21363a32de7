// Stand-in for Firebase Realtime Database's Logger: only its levels (FirebaseDatabase.setLogLevel).
package com.google.firebase.database;

public interface Logger {
    enum Level { DEBUG, INFO, WARN, ERROR, NONE }
}
