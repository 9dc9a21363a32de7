// Stand-in for Firebase Realtime Database's Query: listens to the value at its path (see FirebaseDatabase).
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(listener);
    }

    /** Nothing is cached: every listener reads the backend. */
    public void keepSynced(boolean keepSynced) {
    }
}
