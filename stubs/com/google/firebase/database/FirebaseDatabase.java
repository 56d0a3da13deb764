package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client and its server: the database is the JSON
 * tree in the file that the system property "firebase.database" names (default
 * stubs/database.json).
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
