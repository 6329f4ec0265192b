/*
 * Stand-in for Play services' OnCompleteListener: called by a Task with its outcome.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
