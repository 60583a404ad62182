// Stand-in for com.google.firebase.database.FirebaseDatabase: the realtime database as one in-memory
// tree per process (no server). A listener hears the current value once and again whenever the value
// at its path changes, on the main looper like Firebase's callbacks.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static class Listening {
        List<String> path;
        ValueEventListener listener;
        Object value;
    }

    private Object root;
    private final List<Listening> listenings = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.service(FirebaseDatabase.class, app -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void setValue(List<String> path, Object value) {
        root = with(root, path, 0, value);
        for (Listening listening : listenings) {
            Object current = valueAt(listening.path);
            if (!Objects.equals(current, listening.value)) {
                listening.value = current;
                deliver(listening);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Listening listening = new Listening();
        listening.path = path;
        listening.listener = listener;
        listening.value = valueAt(path);
        listenings.add(listening);
        deliver(listening);
    }

    private void deliver(Listening listening) {
        final DataSnapshot snapshot = new DataSnapshot(listening.value);
        final ValueEventListener listener = listening.listener;
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    // The node with value set at path[i..]; a node left without children disappears.
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return copy(value);
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Only Maps are copied and become nodes with children, and any other value, a List included,
     * is kept as given as one leaf. So a number comes back in the type it was written with, and a
     * List's items cannot be reached as children. Firebase, by contrast, stores a List as children
     * keyed 0, 1, … and reads whole numbers back as Long.
     */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) map.put(String.valueOf(entry.getKey()), child);
        }
        return map.isEmpty() ? null : map;
    }
}
