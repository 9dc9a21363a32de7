// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the backend's tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** Empty segments are dropped, so "a//b/" is "a/b". */
    public DatabaseReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                p.append(p.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(database, p.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
