/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served here):
 * one in-memory tree shared by the whole app. Values are stored as Firebase keeps them (nested maps of
 * strings, booleans and numbers); a value listener gets the current value of its path when added and
 * again whenever a write at, below or above that path changes it, delivered on the main thread as
 * Firebase does, until it is removed. A listener reads as the user signed in when it was added, as the database's rules for
 * /users/<uid> let only that user read: once another user, or none, is signed in, the next change cancels it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listenings = new ArrayList<>();

    /**
     * Needs no initialised FirebaseApp, unlike Firebase, whose getInstance throws
     * IllegalStateException without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Paths are not checked here, whereas Firebase's getReference throws DatabaseException on . #
     * $ [ ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void write(String path, Object value) {
        Object stored = DataSnapshot.MAPPER.convertValue(value, Object.class);
        put(root, DatabaseReference.split(path), 0, stored instanceof Map ? copy((Map<?, ?>) stored) : stored);
        for (Listening listening : new ArrayList<>(listenings)) {
            if (related(listening.path, path)) {
                notifyIfChanged(listening);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        Listening listening = new Listening(path, listener, currentUid());
        listenings.add(listening);
        listening.last = read(path);
        post(listening, listening.last);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listenings.removeIf(listening -> listening.path.equals(path) && listening.listener == listener);
    }

    private void notifyIfChanged(Listening listening) {
        if (!Objects.equals(listening.uid, currentUid())) {
            listenings.remove(listening);
            new Handler(Looper.getMainLooper()).post(() ->
                    listening.listener.onCancelled(new DatabaseError("Permission denied")));
            return;
        }
        Object now = read(listening.path);
        if (!Objects.equals(now, listening.last)) {
            listening.last = now;
            post(listening, now);
        }
    }

    private void post(Listening listening, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listenings.contains(listening)) {
                listening.listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private Object read(String path) {
        Object node = root;
        for (String key : DatabaseReference.split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        if (node instanceof Map) {
            return ((Map<?, ?>) node).isEmpty() ? null : copy((Map<?, ?>) node);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> node, String[] keys, int index, Object value) {
        String key = keys[index];
        if (index == keys.length - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, keys, index + 1, value);
        if (((Map<?, ?>) child).isEmpty()) {
            node.remove(key);
        }
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                copy.put(String.valueOf(entry.getKey()), value instanceof Map ? copy((Map<?, ?>) value) : value);
            }
        }
        return copy;
    }

    private static boolean related(String listened, String written) {
        String a = listened + "/";
        String b = written + "/";
        return a.startsWith(b) || b.startsWith(a);
    }

    private static String currentUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    private static class Listening {
        final String path;
        final ValueEventListener listener;
        final String uid;
        Object last;

        Listening(String path, ValueEventListener listener, String uid) {
            this.path = path;
            this.listener = listener;
            this.uid = uid;
        }
    }
}
