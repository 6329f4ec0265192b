/*
 * Stand-in for Play services' OnFailureListener: called by a Task with its outcome.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
