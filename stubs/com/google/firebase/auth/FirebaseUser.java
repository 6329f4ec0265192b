/*
 * Stand-in for Firebase's FirebaseUser: the signed-in account. As Firebase does, deleting an account
 * needs a recent sign-in (within 5 minutes); deleting it signs it out.
 */
package com.google.firebase.auth;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private static final long RECENT_SIGN_IN_MILLIS = 5 * 60 * 1000;

    private final FirebaseAuth auth;
    private final String uid;
    private final String displayName;
    private final String email;
    private final long signedInAt = SystemClock.elapsedRealtime();

    FirebaseUser(FirebaseAuth auth, String uid, String displayName, String email) {
        this.auth = auth;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> delete() {
        if (SystemClock.elapsedRealtime() - signedInAt > RECENT_SIGN_IN_MILLIS) {
            // Fails with a plain Exception that carries only this message, whereas Firebase gives
            // a FirebaseAuthRecentLoginRequiredException that callers can test by its type.
            return Tasks.forException(new Exception(
                    "This operation is sensitive and requires recent authentication. Log in again before retrying this request."));
        }
        auth.deleted(this);
        return Tasks.forResult(null);
    }
}
