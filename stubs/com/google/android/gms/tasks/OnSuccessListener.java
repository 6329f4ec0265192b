/*
 * Stand-in for Play services' OnSuccessListener: called by a Task with its outcome.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
