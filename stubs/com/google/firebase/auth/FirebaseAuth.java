/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here), a sign-in
 * stand-in: signInAnonymously makes a new user with a new uid; signInWithCredential signs in the Google
 * account that the credential's id token names (its "sub" claim: the same account keeps its uid, and is a
 * new user only the first time), taking the name and email from the token's claims. The token is a JWT
 * whose middle part is base64url JSON; no signature is checked here. A token that cannot be read fails.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> googleUsers = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(this, newUid(), null, null);
        return Tasks.forResult(new AuthResult(true));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        String subject;
        try {
            String payload = credential.idToken.split("\\.")[1];
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            subject = claims.getString("sub");
        } catch (Exception e) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired.", e));
        }
        FirebaseUser known = googleUsers.get(subject);
        currentUser = new FirebaseUser(this, known == null ? newUid() : known.getUid(),
                claims.optString("name", null), claims.optString("email", null));
        googleUsers.put(subject, currentUser);
        return Tasks.forResult(new AuthResult(known == null));
    }

    public void signOut() {
        currentUser = null;
    }

    void deleted(FirebaseUser user) {
        googleUsers.values().remove(user);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
