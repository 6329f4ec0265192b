/*
 * Runs the login screen, which offers Google or anonymous Firebase sign-in. onCreate binds the
 * views and the Google button, then handles a deleted-account flag passed in the launching intent.
 * onStart loads the anonymous-entry counter and the last anonymous uid from default shared
 * preferences, hides the anonymous button once the counter passes five, and removes the stored
 * anonymous user's database node. Google sign-in goes through startActivityForResult and
 * onActivityResult before the ID token is exchanged with Firebase. A successful sign-in seeds a
 * /users/<uid> record for a new user, updates preferences, opens MainActivity and finishes.
 */
package com.peldatix.quikuiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class LoginActivity extends AppCompatActivity {

    Button googlelogin;
    Button anonimlogin;
    DatabaseReference myref;
    GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;
    RelativeLayout rlayout;
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    private final static int RC_SIGN_IN = 9001;
    /**
     * Number of new anonymous accounts made on this device, read from the "entarainceCount"
     * preference by checkAnonCounter.
     */
    int anoncounter;
    /**
     * Uid of the most recent anonymous account, or an empty string when none is stored or
     * checkDeleted has cleared it.
     */
    String lastanon;


    FirebaseDatabase database;

    @Override
    protected void onStart() {
        super.onStart();
        // The counter and uid fields are filled only here, so this must run before they are
        // tested; onStart follows onCreate, so the button and database are already bound.
        checkAnonCounter();
        // A counter of 5 still shows the button; one more new anonymous login stores 6, and the
        // next start hides it.
        if(anoncounter>5)
        {
            anonimlogin.setVisibility(View.GONE);
            anonimlogin.setClickable(false);
        }else{
            anonimlogin.setOnClickListener(new View.OnClickListener() {
                @Override   public void onClick(View view) {
                    signInwithAnon();
                }

            });

        }
        // getString defaults to "", so the empty check covers a device with no stored anonymous
        // uid.
        if(lastanon!=null && !lastanon.equals(""))
        {
            database.getReference("/users/" + lastanon).removeValue();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before checkDeleted, which uses the database field set here.
        setDeclaration();
        checkDeleted();
    }
    void setDeclaration()
    {
        mAuth = FirebaseAuth.getInstance();
        googlelogin = findViewById(R.id.googleloginbtn);
        rlayout = findViewById(R.id.rlayout);
        database = FirebaseDatabase.getInstance();
        anonimlogin = findViewById(R.id.loginanon);

        googlelogin.setOnClickListener(new View.OnClickListener() {
            @Override   public void onClick(View view) {
                signInWithGoogle();
            }

        });
    }

    void checkDeleted()
    {
        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            // getBoolean gives false when the key is absent, so ordinary launches skip this block.
            boolean deleted = extra.getBoolean("deleted");
            if(deleted)
            {
                String lastanonid = extra.getString("uid");
                // The stored id is cleared as well, so the preference read in onStart finds an
                // empty string and skips a second removal.
                database.getReference("/users/" + lastanonid).removeValue();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("lastanonid", "");
                editor.apply();

            }
        }
    }
    void checkAnonCounter(){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        anoncounter = sharedPref.getInt("entarainceCount", 0);
        lastanon = sharedPref.getString("lastanonid", "");

    }
    /**
     * Signs in anonymously; only a user Firebase reports as new gets a seeded record with 50
     * credits and the anonymous counters, and existing users go straight on.
     */
    void signInwithAnon(){

        mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    database = FirebaseDatabase.getInstance();
                    if(task.getResult().getAdditionalUserInfo().isNewUser())
                    {

                        myref = database.getReference("/users/" + mAuth.getCurrentUser().getUid());
                        // Counts are stored as strings, while isVip is a boolean.
                        myref.child("credi").setValue("50");
                        myref.child("complete").setValue("0");
                        myref.child("earned").setValue("0");
                        myref.child("isVip").setValue(false);
                        myref.child("type").setValue("anon");
                        myref.child("satinalimsayisi").setValue("0");
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        // Builds on the value loaded in onStart, e.g. 2 becomes 3; the log below
                        // prints the old value.
                        editor.putInt("entarainceCount", anoncounter+1);
                        editor.putBoolean("isAnon", true);
                        editor.putString("lastanonid",mAuth.getCurrentUser().getUid());
                        // commit writes synchronously, so the preferences are saved before this
                        // activity finishes.
                        editor.commit();
                        Log.e("anonCounter","Anonym Enteraince:"+anoncounter);
                    }
                    Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mainActivity);
                    finish();
                }
                else {
                    // On failure the user stays on this screen and can retry.
                    Toast.makeText(LoginActivity.this, "Authentication failed. " + task.getException(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds options that request an ID token for the web client id, which firebaseAuthWithGoogle
     * needs.
     */
    void signInWithGoogle()
    {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out first clears the previously chosen Google account, so the sign-in intent
        // does not reuse it.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the user cancels or Google sign-in fails, which
            // the catch turns into a toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed
                e.printStackTrace();
                Log.e("ApiExecption",""+e.getMessage());
                Toast.makeText(LoginActivity.this, "Authentication failed. " + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(LoginActivity.this, "Authentication failed. " + task.getException(), Toast.LENGTH_SHORT).show();

                        } else {


                            database = FirebaseDatabase.getInstance();

                            // New Google users get 100 credits and type "google"; only isAnon is
                            // written to preferences, so the anonymous counter and last uid stay
                            // unchanged.
                            if(task.getResult().getAdditionalUserInfo().isNewUser())
                            {
                                myref = database.getReference("/users/" + mAuth.getCurrentUser().getUid());
                                myref.child("credi").setValue("100");
                                myref.child("complete").setValue("0");
                                myref.child("earned").setValue("0");
                                myref.child("isVip").setValue(false);
                                myref.child("type").setValue("google");
                                myref.child("satinalimsayisi").setValue("0");
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                                editor.putBoolean("isAnon", false);
                                editor.commit();
                            }

                            // Existing Google users skip seeding and go straight to MainActivity.
                            Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(mainActivity);
                            finish();
                        }

                    }
                });

    }


}
