package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database reference: a path into the JSON tree of the file that
 * FirebaseDatabase names.
 */
public class DatabaseReference {
    /** Listeners stay registered, as the server keeps them, with their references and files. */
    private static final Map<ValueEventListener, DatabaseReference> sListeners = new LinkedHashMap<>();
    private static final Map<ValueEventListener, String> sFiles = new HashMap<>();

    private final String[] mPath;

    DatabaseReference(String[] path) {
        mPath = path;
    }

    public DatabaseReference child(String key) {
        String[] path = Arrays.copyOf(mPath, mPath.length + 1);
        path[mPath.length] = key;
        return new DatabaseReference(path);
    }

    private static String file() {
        return System.getProperty("firebase.database", "stubs/database.json");
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        sListeners.put(listener, this);
        sFiles.put(listener, file());
        read(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        sListeners.remove(listener);
        sFiles.remove(listener);
    }

    /**
     * Stand-in only, for tests: a change of the file, which each listener still registered on it
     * gets afresh. Returns how many listeners that is.
     */
    public static int fileChanged() {
        int count = 0;
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : new ArrayList<>(sListeners.entrySet())) {
            if (file().equals(sFiles.get(entry.getKey()))) {
                entry.getValue().read(entry.getKey());
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the file afresh and posts the snapshot at this path to the main thread, never inside
     * this call, unless the listener is removed by then; a file that can't be read or parsed calls
     * onCancelled instead.
     */
    private void read(final ValueEventListener listener) {
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try {
            snapshot = new DataSnapshot(null,
                    new JSONObject(new String(Files.readAllBytes(Paths.get(file())), StandardCharsets.UTF_8)));
            for (String key : mPath) {
                snapshot = snapshot.child(key);
            }
        } catch (Exception e) {
            error = new DatabaseError(e.toString());
        }
        final DataSnapshot result = snapshot;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!sListeners.containsKey(listener)) {
                    return;
                }
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(result);
                }
            }
        });
    }
}
