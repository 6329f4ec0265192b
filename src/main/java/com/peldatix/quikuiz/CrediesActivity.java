/*
 * Shows the signed-in user's credit balance and up to five purchase records, read live from
 * Firebase Realtime Database under that user's node, and offers navigation plus share, rate and
 * mail shortcuts. onCreate calls setDeclaration, which wires the header buttons, creates the
 * shared auth and database instances and subscribes to the balance. It then calls
 * setCrediDeclaration, which reuses those instances to subscribe to the purchase list and wires
 * the expandable floating buttons. Each listener is stored in a map with its reference so
 * onDestroy can detach them all.
 */
package com.peldatix.quikuiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A screen whose text views are rewritten by database callbacks while it is alive; the view and
 * Firebase fields are assigned during onCreate, so none of them may be used before it runs.
 */
public class CrediesActivity extends AppCompatActivity {
    ImageView account;
    ImageView credi;
    TextView creditw;
    ImageView logo;

    /**
     * mAuth and databases are set once in setDeclaration and read again in setCrediDeclaration;
     * myRef is reassigned there, so after onCreate it points at the purchase list, not the
     * balance.
     */
    FirebaseAuth mAuth;
    FirebaseDatabase databases;
    DatabaseReference myRef;
    HashMap<DatabaseReference, ValueEventListener> listeners = new HashMap<>();//database listeners, removed on destroy


    /**
     * Five fixed date and amount rows for purchase records; row n shows list entry n-1.
     */
    TextView date1,date2,date3,date4,date5;
    TextView credi1,credi2,credi3,credi4,credi5;
    Button buycredi;
    ImageView noactivity;
    TextView noactivitytw;
    /**
     * fab toggles the other three, and fab1's visibility alone decides whether the group counts as
     * open.
     */
    FloatingActionButton fab,fab1,fab2,fab3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credies);

        // Order matters: setCrediDeclaration reads mAuth and databases, which are only assigned
        // inside setDeclaration, so swapping these two calls would leave those fields null.
        setDeclaration();
        setCrediDeclaration();
    }

    void setDeclaration() {
        account=findViewById(R.id.account);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing ProfileActivity in the task by
                // finishing the activities above it, instead of stacking another copy.
                startActivity(new Intent(CrediesActivity.this, ProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Must follow startActivity so the default transition is replaced with a fade.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // The credit icon and its balance text both open the purchase screen, so either one works
        // as a tap target.
        credi=findViewById(R.id.crediImg);
        creditw=findViewById(R.id.crediTw);
        credi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CrediesActivity.this, BuyCrediActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        creditw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CrediesActivity.this, BuyCrediActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        logo=findViewById(R.id.logo);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CrediesActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // getCurrentUser() is dereferenced directly, so this screen requires a user to be signed
        // in already; the uid scopes every path read here.
        mAuth = FirebaseAuth.getInstance();
        databases = FirebaseDatabase.getInstance();
        myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/credi");

        // addValueEventListener fires once with the current value and again on each change; the
        // returned listener is stored so onDestroy can detach it.
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The balance node is read as a String and shown verbatim.
                creditw.setText(snapshot.getValue(String.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        }));
    }

    /**
     * Hands a plain-text message to whatever app the user picks for ACTION_SEND; the message ends
     * with this app's store page link built from getPackageName(), so it follows the installed
     * package id.
     */
    void shareUs() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Best quiz app :-\n https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");

        startActivity(sendIntent);
    }

    /**
     * Tries the store app's market: scheme first; if no installed app handles it, startActivity
     * throws ActivityNotFoundException and the same page is opened as a web link instead.
     */
    void voteUs() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * SENDTO with a bare mailto: URI limits handlers to mail apps; the recipient, subject and body
     * are passed as extras.
     */
    void writeUs() {
        Intent intent=new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"contact@quizapp.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Subject");
        intent.putExtra(Intent.EXTRA_TEXT,"Write Us - Mail:"+"contact@quizapp.example");

        // resolveActivity returns null when no mail app is installed, and in that case the tap
        // does nothing rather than throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Binds the purchase-history rows and empty-state views, wires the floating buttons and
     * subscribes to the user's purchase list; it must run after setDeclaration.
     */
    void setCrediDeclaration() {
        date1=findViewById(R.id.date1);
        credi1=findViewById(R.id.credi1);
        date2=findViewById(R.id.date2);
        credi2=findViewById(R.id.credi2);
        date3=findViewById(R.id.date3);
        credi3=findViewById(R.id.credi3);
        date4=findViewById(R.id.date4);
        credi4=findViewById(R.id.credi4);
        date5=findViewById(R.id.date5);
        credi5=findViewById(R.id.credi5);
        buycredi=findViewById(R.id.buycredi);
        noactivitytw=findViewById(R.id.noactivitytw);
        noactivity=findViewById(R.id.noactivity);

        // Loaded once and shared by all three mini buttons, so they show or hide in step.
        final Animation show_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_show);
        final Animation hide_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_hide);

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab_1);
        fab2 = findViewById(R.id.fab_2);
        fab3 = findViewById(R.id.fab_3);

        fab.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // fab1 holds the group's state: GONE means closed, so this branch opens all three,
                // and any other state closes them.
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
        // Each mini button runs its action and then closes the group the same way fab does, so the
        // next fab tap opens it again.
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

        // Opens the same purchase screen as the credit icon.
        buycredi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CrediesActivity.this, BuyCrediActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Reassigns myRef to the purchase list; the balance reference stays reachable as a key in
        // listeners, so both listeners are still detached in onDestroy.
        myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/satinalim");

        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node yields null and takes the empty-state branch below; any stored
                // value is read as a list of purchase records.
                if (snapshot.getValue()!=null){
                    // The GenericTypeIndicator subclass carries the element type BuyedDataClass at
                    // runtime, so each list entry is mapped onto that class.
                    ArrayList<BuyedDataClass> arrayList= snapshot.getValue(new GenericTypeIndicator<ArrayList<BuyedDataClass>>(){});

                    // shorten each stored date to "day month year"
                    for (int i=0;i<arrayList.size();i++){
                        // Null or empty dates are left unchanged. Other dates are split on single
                        // spaces and rebuilt from tokens 2, 1 and 5, so a six-token string "w m d
                        // t z y" becomes "d m y". Only the local copy changes; nothing is written
                        // back to the database.
                        if (arrayList.get(i).getDate()!=null){
                            if (!arrayList.get(i).getDate().equals("")){
                                String[] array=arrayList.get(i).getDate().split(" ");
                                arrayList.get(i).setDate(array[2]+" "+array[1]+" "+array[5]);
                            }
                        }
                    }

                    // Any stored data hides the buy prompt and the empty-state image and text.
                    buycredi.setVisibility(View.GONE);
                    noactivitytw.setVisibility(View.GONE);
                    noactivity.setVisibility(View.GONE);

                    // Each branch below fills rows 1 to size; for example, size 3 fills date1 to
                    // date3 and credi1 to credi3 from entries 0 to 2.
                    int size=arrayList.size();

                    if (size==1){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                    }
                    else if (size==2){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);
                        date2.setVisibility(View.VISIBLE);
                        credi2.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                        date2.setText(arrayList.get(1).getDate());
                        credi2.setText(arrayList.get(1).getCredi());
                    }
                    else if (size==3){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);
                        date2.setVisibility(View.VISIBLE);
                        credi2.setVisibility(View.VISIBLE);
                        date3.setVisibility(View.VISIBLE);
                        credi3.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                        date2.setText(arrayList.get(1).getDate());
                        credi2.setText(arrayList.get(1).getCredi());
                        date3.setText(arrayList.get(2).getDate());
                        credi3.setText(arrayList.get(2).getCredi());
                    }
                    else if (size==4){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);
                        date2.setVisibility(View.VISIBLE);
                        credi2.setVisibility(View.VISIBLE);
                        date3.setVisibility(View.VISIBLE);
                        credi3.setVisibility(View.VISIBLE);
                        date4.setVisibility(View.VISIBLE);
                        credi4.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                        date2.setText(arrayList.get(1).getDate());
                        credi2.setText(arrayList.get(1).getCredi());
                        date3.setText(arrayList.get(2).getDate());
                        credi3.setText(arrayList.get(2).getCredi());
                        date4.setText(arrayList.get(3).getDate());
                        credi4.setText(arrayList.get(3).getCredi());
                    }
                    else if (size==5){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);
                        date2.setVisibility(View.VISIBLE);
                        credi2.setVisibility(View.VISIBLE);
                        date3.setVisibility(View.VISIBLE);
                        credi3.setVisibility(View.VISIBLE);
                        date4.setVisibility(View.VISIBLE);
                        credi4.setVisibility(View.VISIBLE);
                        date5.setVisibility(View.VISIBLE);
                        credi5.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                        date2.setText(arrayList.get(1).getDate());
                        credi2.setText(arrayList.get(1).getCredi());
                        date3.setText(arrayList.get(2).getDate());
                        credi3.setText(arrayList.get(2).getCredi());
                        date4.setText(arrayList.get(3).getDate());
                        credi4.setText(arrayList.get(3).getCredi());
                        date5.setText(arrayList.get(4).getDate());
                        credi5.setText(arrayList.get(4).getCredi());
                    }
                    else if(size>5){
                        date1.setVisibility(View.VISIBLE);
                        credi1.setVisibility(View.VISIBLE);
                        date2.setVisibility(View.VISIBLE);
                        credi2.setVisibility(View.VISIBLE);
                        date3.setVisibility(View.VISIBLE);
                        credi3.setVisibility(View.VISIBLE);
                        date4.setVisibility(View.VISIBLE);
                        credi4.setVisibility(View.VISIBLE);
                        date5.setVisibility(View.VISIBLE);
                        credi5.setVisibility(View.VISIBLE);

                        date1.setText(arrayList.get(0).getDate());
                        credi1.setText(arrayList.get(0).getCredi());
                        date2.setText(arrayList.get(1).getDate());
                        credi2.setText(arrayList.get(1).getCredi());
                        date3.setText(arrayList.get(2).getDate());
                        credi3.setText(arrayList.get(2).getCredi());
                        date4.setText(arrayList.get(3).getDate());
                        credi4.setText(arrayList.get(3).getCredi());
                        date5.setText(arrayList.get(4).getDate());
                        credi5.setText(arrayList.get(4).getCredi());
                    }
                }
                else {
                    // No data: hide all five rows and show the buy prompt and empty-state views
                    // instead.
                    date1.setVisibility(View.GONE);
                    credi1.setVisibility(View.GONE);
                    date2.setVisibility(View.GONE);
                    credi2.setVisibility(View.GONE);
                    date3.setVisibility(View.GONE);
                    credi3.setVisibility(View.GONE);
                    date4.setVisibility(View.GONE);
                    credi4.setVisibility(View.GONE);
                    date5.setVisibility(View.GONE);
                    credi5.setVisibility(View.GONE);

                    buycredi.setVisibility(View.VISIBLE);
                    noactivitytw.setVisibility(View.VISIBLE);
                    noactivity.setVisibility(View.VISIBLE);
                }
            }

            // A cancelled read leaves the current rows and prompt as they were.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        }));

    }
    @Override
    public void onBackPressed() {
        // super finishes the activity, and the transition call after it applies the fade to this
        // exit.
        super.onBackPressed();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Walks the map so both the balance and purchase listeners are detached; otherwise their
        // callbacks would keep firing and touching this activity's views after it is destroyed.
        for (DatabaseReference ref : listeners.keySet()) {
            ref.removeEventListener(listeners.get(ref));
        }
    }
}
