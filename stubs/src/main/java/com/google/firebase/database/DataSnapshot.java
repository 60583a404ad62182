// Stand-in for com.google.firebase.database.DataSnapshot: the value at a path when it was read.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // A Map for a node with children, the value for a leaf, null for nothing.
    public Object getValue() {
        return value;
    }
}
