/*
 * Stand-in for Firebase's ValueEventListener: told of the value at its path, or that it was cancelled.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
