/*
 * Shows the signed-in user's profile screen. It reads several values under /users/<uid>/ in
 * Firebase Realtime Database and keeps the text views current through live value listeners, which
 * are recorded so onDestroy can detach them. The isVip listener decides whether banner and
 * interstitial ads are loaded, and interstitials are shown after some navigation actions. A
 * floating button expands three sub-buttons for sharing, rating and mailing. Sign-out and account
 * deletion branch on the account type read from the database, and deletion hands the removed uid
 * to LoginActivity.
 */
package com.peldatix.quikuiz;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Holds the value from /type. logOut compares it with "google" and "anon", and it stays null
     * until the first snapshot arrives.
     */
    String userType;
    FirebaseAuth mAuth;
    DatabaseReference myRef;
    /**
     * myRef is reassigned for every path, so this map is what keeps each reference paired with the
     * listener added to it.
     */
    HashMap<DatabaseReference, ValueEventListener> listeners = new HashMap<>();//database listeners, removed on destroy
    FirebaseDatabase databases;
    TextView crediTw;
    ImageView accountdeletebox,credi,logoutbox,privacybox,crediactivitiestitle,lasttestbox,logo;
    TextView accountdeletetw,logouttw,privacytw,compttest,earned,correct,lasttitle,lastestcategory,lastestdetail,
    crediactivitiestw,profilename;

    //showbanner
    AdView mAdView;

    //account deletion
    FirebaseUser user;

    //showinterstitial
    InterstitialAd mInterstitialAd;
    /**
     * Starts false, so ads count as enabled until the /isVip snapshot arrives. showIntsAd and both
     * ad setup methods read it.
     */
    Boolean isVip = false;
    //fab
    FloatingActionButton fab,fab1,fab2,fab3;

    /**
     * The layout must be set before setDeclaration runs, because every view lookup there depends
     * on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        setDeclaration();
    }

    /**
     * Runs from the isVip listener each time the flag changes. For a non-VIP user it builds a new
     * interstitial and starts loading it, replacing any earlier one. For a VIP user
     * mInterstitialAd is left as it was, and showIntsAd blocks it through isVip.
     */
    void setIntsSetting(){
        if (!isVip){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            mInterstitialAd = new InterstitialAd(this);
            // The ad unit id is taken from a string resource rather than written here.
            mInterstitialAd.setAdUnitId(getString(R.string.geciscodu));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        }

    }

    /**
     * Binds every view, wires the floating menu, attaches six database listeners and sets all
     * click handlers. It runs once per activity instance, so the listeners are added only once.
     */
    void setDeclaration(){
        logo = findViewById(R.id.logo);
        credi = findViewById(R.id.crediImg);
        crediTw = findViewById(R.id.crediTwProfile);
        crediactivitiestitle = findViewById(R.id.crediactivitiestitle);
        crediactivitiestw = findViewById(R.id.crediactivitiestw);
        accountdeletebox = findViewById(R.id.accountdeletebox);
        accountdeletetw = findViewById(R.id.accountdeletetw);
        logoutbox = findViewById(R.id.logoutbox);
        logouttw = findViewById(R.id.logouttw);
        privacybox = findViewById(R.id.privacybox);
        privacytw = findViewById(R.id.privacytw);
        compttest = findViewById(R.id.finishedtesttw);
        earned = findViewById(R.id.earnedcointw);
        correct = findViewById(R.id.correctanswtw);
        lasttitle = findViewById(R.id.lasttesttitle);
        lastestcategory = findViewById(R.id.lasttesttw);
        lastestdetail = findViewById(R.id.lasttestdetailtw);
        lasttestbox = findViewById(R.id.lasttestbox);
        profilename = findViewById(R.id.profilename);

        mAuth = FirebaseAuth.getInstance();
        databases = FirebaseDatabase.getInstance();

        //fab
        final Animation show_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_show);
        // Only the first sub-button's animations are loaded, and all three sub-buttons share them.
        final Animation hide_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_hide);

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab_1);
        fab2 = findViewById(R.id.fab_2);
        fab3 = findViewById(R.id.fab_3);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fab1's visibility stands for the state of the whole menu. GONE means collapsed,
                // so the click expands all three sub-buttons; any other state collapses them.
                if (fab1.getVisibility() == View.GONE) {
                    fab1.startAnimation(show_fab_1);
                    fab2.startAnimation(show_fab_1);
                    fab3.startAnimation(show_fab_1);
                    fab1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.VISIBLE);
                    fab3.setVisibility(View.VISIBLE);

                } else {
                    fab1.startAnimation(hide_fab_1);
                    fab2.startAnimation(hide_fab_1);
                    fab3.startAnimation(hide_fab_1);
                    fab1.setVisibility(View.GONE);
                    fab2.setVisibility(View.GONE);
                    fab3.setVisibility(View.GONE);

                }
            }
        });
        // Each sub-button runs its action, then collapses the menu with the same steps the main
        // button uses.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUs();
                fab1.startAnimation(hide_fab_1);
                fab2.startAnimation(hide_fab_1);
                fab3.startAnimation(hide_fab_1);
                fab1.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteUs();
                fab1.startAnimation(hide_fab_1);
                fab2.startAnimation(hide_fab_1);
                fab3.startAnimation(hide_fab_1);
                fab1.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeUs();
                fab1.startAnimation(hide_fab_1);
                fab2.startAnimation(hide_fab_1);
                fab3.startAnimation(hide_fab_1);
                fab1.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
            }
        });

        //get credi from firebase
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/credi");
        // Each block points myRef at one child of /users/<uid> and stores the listener returned by
        // addValueEventListener under that reference. A value listener fires once with the current
        // data and again on every change.
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The credit balance is read as a String and shown unchanged.
                String value = dataSnapshot.getValue(String.class);
                //show data
                crediTw.setText(value);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError e) {

            }
        }));

        //userType
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/type");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This value is kept in a field rather than shown, since only logOut uses it.
                userType = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError e) {

            }
        }));

        //VIP-isVip
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/isVip");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Every change of the flag re-runs both ad setups. Turning VIP on hides the
                // banner, and turning it off loads a banner and a new interstitial again.
                isVip = dataSnapshot.getValue(Boolean.class);
                showBannerAds();
                setIntsSetting();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError e) {

            }
        }));

        //completed test
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/complete");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The completed-test count is stored as a String and shown as it is.
                String completedtests = snapshot.getValue(String.class);
                compttest.setText(completedtests);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));

        //earned credi
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/earned");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When /earned is missing, both the earned and the correct-answer texts keep their
                // previous content.
                if(snapshot.getValue() != null){
                    String earnedcredi = snapshot.getValue(String.class);
                    earned.setText(earnedcredi);
                    // The correct-answer count is half the earned value, using integer division.
                    // For example, "15" and "14" both show 7. The stored value must be a decimal
                    // integer string for parseInt to accept it.
                    int correctanswcount = Integer.parseInt(snapshot.getValue(String.class));
                    correctanswcount = correctanswcount / 2;
                    correct.setText(""+correctanswcount);


                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));

        //lastest test
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/lasttest");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) throws NullPointerException {
                String lasttest = snapshot.getValue(String.class);
                // When no last test is stored, the title, both texts and the box behind them are
                // hidden together, so the section disappears.
                if (lasttest == null){
                    lasttitle.setVisibility(View.GONE);
                    lastestcategory.setVisibility(View.GONE);
                    lastestdetail.setVisibility(View.GONE);
                    lasttestbox.setVisibility(View.GONE);
                }
                else {
                    lasttitle.setVisibility(View.VISIBLE);
                    lastestcategory.setVisibility(View.VISIBLE);
                    lastestdetail.setVisibility(View.VISIBLE);
                    lasttestbox.setVisibility(View.VISIBLE);

                    // The value is split on dashes. The first part becomes the category, and the
                    // second and third are joined with a space as the detail. For example,
                    // "Math-Level-3" gives "Math" and "Level 3". At least three parts are needed,
                    // and any parts after the third are not shown.
                    String lasttestparts [] = lasttest.split("-");
                    lastestcategory.setText(lasttestparts[0]);
                    lastestdetail.setText(lasttestparts[1] + " " + lasttestparts[2]);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        }));

        //show user name
        profilename.setText(mAuth.getCurrentUser().getDisplayName());




        // Returns to MainActivity. With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task
        // is brought forward and the activities above it are closed. The slide transition and an
        // interstitial, if one is ready, follow the start.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                showIntsAd();
            }
        });

        // The credit icon and the credit text both open the purchase screen, each followed by an
        // interstitial attempt.
        credi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,BuyCrediActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                showIntsAd();

            }
        });

        crediTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,BuyCrediActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                showIntsAd();

            }
        });

        // The credit-activities title and text open CrediesActivity with a fade, without any ad.
        crediactivitiestitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,CrediesActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        crediactivitiestw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this,CrediesActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // The box and the text of each row share one action: delete opens the confirm dialog,
        // privacy opens the policy popup, and logout runs logOut.
        accountdeletebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelete();
            }
        });

        accountdeletetw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelete();
            }
        });

        privacybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacy();
            }
        });

        privacytw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacy();
            }
        });

        logoutbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });

        logouttw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });



    }

    /**
     * Shows the ad only when an interstitial exists, has finished loading, and the user is not
     * VIP. Calls made before setIntsSetting has run or before loading completes do nothing.
     */
    void showIntsAd(){
        if(mInterstitialAd != null){
            if (mInterstitialAd.isLoaded())
                if (!isVip)
                    mInterstitialAd.show();
        }
    }

    /**
     * Sends a plain-text share whose link is built from this app's package name, so it follows the
     * installed package.
     */
    void shareUs(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Best quiz app :-\n https://play.google.com/store/apps/details?id=" +getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Tries the market: scheme first so a store app can open the listing. If no activity handles
     * it, ActivityNotFoundException falls back to the web page for the same package.
     */
    void voteUs(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Prepares a mail draft with a fixed recipient, subject and body.
     */
    void writeUs(){
        Intent sendMail = new Intent(Intent.ACTION_SENDTO);
        sendMail.setData(Uri.parse("mailto:"));// This ensures only email apps should handle this
        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        sendMail.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        sendMail.putExtra(Intent.EXTRA_TEXT, "Write Us - Mail:contact@mail.example");

        // The draft is started only if some activity resolves it. On a device without a mail app
        // the click does nothing.
        if (sendMail.resolveActivity(getPackageManager()) != null) {
            startActivity(sendMail);
        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. The transparent window
     * background lets the layout's own shape show.
     */
    void showDelete(){
        final Dialog deletedialog = new Dialog(this);
        deletedialog.setContentView(R.layout.popupdeleteaccount);
        deletedialog.setCancelable(false);
        deletedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deletedialog.show();

        Button deletebtn = deletedialog.findViewById(R.id.deletebtn);
        Button cancelbtn = deletedialog.findViewById(R.id.deletecancelbtn);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletedialog.cancel();
            }
        });

        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the delete call, so a failure is reported only by the
                // toast below.
                deletedialog.cancel();

                user = mAuth.getCurrentUser();
                // The uid is captured before deletion because getCurrentUser returns null after
                // sign-out. It is needed later for the LoginActivity extra.
                final String uid = mAuth.getCurrentUser().getUid();
                user.delete()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // mAuth is the same default instance, so the second call repeats
                                // the first. The Google Sign-In client is then signed out too, so
                                // both sessions end.
                                mAuth.signOut();
                                FirebaseAuth.getInstance().signOut();

                                //sign out from gmail
                                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        .requestIdToken(getString(R.string.default_web_client_id))
                                        .requestEmail()
                                        .build();

                                GoogleSignInClient gsc = GoogleSignIn.getClient(ProfileActivity.this,gso);
                                gsc.signOut();

                                //goto login page
                                finishAffinity();
                                // finishAffinity closes this activity and those below it in the
                                // task. The extras tell LoginActivity that an account was deleted
                                // and which uid it had.
                                Intent goToLoginAct =new Intent(ProfileActivity.this,LoginActivity.class);
                                //with deleted uid from database
                                goToLoginAct.putExtra("deleted",true);
                                goToLoginAct.putExtra("uid",uid);
                                startActivity(goToLoginAct);

                                showIntsAd();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // On failure the account and the session are kept, and only the
                                // exception message is shown.
                                Toast.makeText(ProfileActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


    }

    /**
     * Looks up the AdView on each call. For a non-VIP user it requests a fresh banner and shows
     * the view; for a VIP user it hides the view. MobileAds.initialize is called every time with
     * an empty callback, and the load does not wait for it.
     */
    void showBannerAds(){
        mAdView = findViewById(R.id.adView);
        if (!isVip){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }else{
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the policy in a non-cancelable popup whose only exit is privacybtn.
     */
    void showPrivacy(){
        final Dialog privacydialog = new Dialog(this);
        privacydialog.setContentView(R.layout.privacypolicypopup);
        privacydialog.setCancelable(false);
        privacydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        privacydialog.show();

        Button cancelbtn = privacydialog.findViewById(R.id.privacybtn);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacydialog.cancel();

            }
        });

    }

    //sign out and up to login page
    void logOut(){
        //goto login page
        if ("google".equals(userType)){
            // Google accounts sign out of Firebase and Google Sign-In, then the task is cleared
            // and login starts. Any other userType, including null before /type loads, matches
            // neither branch and does nothing.
            mAuth.signOut();
            FirebaseAuth.getInstance().signOut();

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            GoogleSignInClient gsc = GoogleSignIn.getClient(this,gso);
            gsc.signOut();

            finishAffinity();
            startActivity(new Intent(ProfileActivity.this,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            showIntsAd();

        }
        else if("anon".equals(userType)){
            // For anonymous accounts, logging out means deleting the account. The confirm button
            // runs the same delete-and-sign-out sequence as showDelete.
            final Dialog logout = new Dialog(this);
            logout.setContentView(R.layout.anonalertpopup);
            logout.setCancelable(false);
            logout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            logout.show();

            Button deletebtn = logout.findViewById(R.id.logoutandelete);
            Button cancelbtn = logout.findViewById(R.id.cancelogoutbtn);
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout.cancel();
                }
            });

            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike showDelete, this dialog stays open during the call. On success
                    // finishAffinity ends the screen; on failure the popup remains with a toast
                    // above it.
                    user = mAuth.getCurrentUser();
                    final String uid = mAuth.getCurrentUser().getUid();
                    user.delete()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    mAuth.signOut();
                                    FirebaseAuth.getInstance().signOut();

                                    //sign out from gmail
                                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                            .requestIdToken(getString(R.string.default_web_client_id))
                                            .requestEmail()
                                            .build();

                                    GoogleSignInClient gsc = GoogleSignIn.getClient(ProfileActivity.this,gso);
                                    gsc.signOut();

                                    //goto login page
                                    finishAffinity();
                                    Intent goToLoginAct =new Intent(ProfileActivity.this,LoginActivity.class);
                                    //with deleted uid from database
                                    goToLoginAct.putExtra("deleted",true);
                                    goToLoginAct.putExtra("uid",uid);
                                    startActivity(goToLoginAct);

                                    showIntsAd();

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toast.makeText(ProfileActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });

        }
    }

    /**
     * Replaces the default exit animation with a fade when leaving by back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Detaches each listener from the reference it was added to, so no database callback reaches
     * the views of this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DatabaseReference ref : listeners.keySet()) {
            ref.removeEventListener(listeners.get(ref));
        }
    }
}
