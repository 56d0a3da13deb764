package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for a Firebase Realtime Database reference: a path into the JSON tree of the file that
 * FirebaseDatabase names.
 */
public class DatabaseReference {
    private final String[] mPath;

    DatabaseReference(String[] path) {
        mPath = path;
    }

    public DatabaseReference child(String key) {
        String[] path = Arrays.copyOf(mPath, mPath.length + 1);
        path[mPath.length] = key;
        return new DatabaseReference(path);
    }

    /**
     * Reads the file afresh and posts the snapshot at this path to the main thread, never inside
     * this call; a file that can't be read or parsed calls onCancelled instead.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database", "stubs/database.json");
            DataSnapshot snapshot = new DataSnapshot(null,
                    new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            for (String key : mPath) {
                snapshot = snapshot.child(key);
            }
            final DataSnapshot result = snapshot;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(result);
                }
            });
        } catch (final Exception e) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e.toString()));
                }
            });
        }
        return listener;
    }
}
