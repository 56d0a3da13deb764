package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database's error: why a read failed. */
public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
