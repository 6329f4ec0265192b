/*
 * Main quiz screen: it shows the user's credit balance, opens quiz-creation dialogs for eight
 * topics, and charges credits before starting a quiz. onCreate wires views, ads and two realtime
 * database listeners, then binds the topic views and attaches their dialogs; that order matters
 * because the click setup reads fields the earlier calls fill. A valid dialog entry shows a
 * progress dialog and calls createQuestionwithAPI, which polls CreateTestAPI until questions
 * arrive. It then either deducts one credit per question and opens TestActivity, or offers buying,
 * a rewarded video or cancel. The listeners keep mevcutkredi and isVip current, and onDestroy
 * detaches them.
 */
package com.peldatix.quikuiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.peldatix.quikuiz.API.ConvertCategoryClass;
import com.peldatix.quikuiz.API.CreateTestAPI;
import com.peldatix.quikuiz.API.TestModelClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity whose state lives in fields written by database callbacks, ad callbacks and click
 * handlers, all on the main thread.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * fab toggles the small menu; fab1, fab2 and fab3 run share, rate and write actions and are
     * always shown or hidden together.
     */
    FloatingActionButton fab, fab1, fab2, fab3;
    ImageView crediImg, account;
    /**
     * creditw shows the balance as delivered by the database, and the reward handler parses its
     * text back into an int.
     */
    TextView creditw, createNew, entCreate, scienceCreate, mathCreate, mythologyCreate, sportsCreate, geoCreate, historyCreate;
    FirebaseDatabase databases;
    /**
     * Shared and reassigned by several methods, so it points at whichever path was set last; code
     * that needs a specific node sets it first.
     */
    DatabaseReference myRef;
    /**
     * Keys are the watched references and values the listener objects returned by
     * addValueEventListener; setDeclaration adds two entries.
     */
    HashMap<DatabaseReference, ValueEventListener> listeners = new HashMap<>();//database listeners, removed on destroy
    FirebaseAuth mAuth;
    /**
     * Stays false until the isVip listener first fires, and setIntsSetting runs only from that
     * listener, so no interstitial exists before then.
     */
    Boolean isVip = false;
    CreateTestAPI createTestAPI;
    /**
     * Replaced by the API's list on each successful fetch.
     */
    ArrayList<TestModelClass> testList;
    /**
     * Balance as a decimal string from the credit listener; checkCoinandPay parses it, so it must
     * hold digits by the time a test is charged.
     */
    String mevcutkredi;
    /**
     * Holds only the most recent progress dialog; createQuestionwithAPI closes it through this
     * field in every outcome branch that it reaches.
     */
    ProgressDialog creatingDialog;
    /**
     * Reloaded after each close and after a click that finds it not yet loaded.
     */
    RewardedAd mRewardedVideoAd;
    /**
     * Null until setIntsSetting runs for a non-VIP user, which showIntsAd checks before use.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets creditw, the Firebase fields and the menu buttons, and starts the credit and VIP
        // listeners.
        setDeclaration();
        // Must run before createTest, which attaches listeners to the views this binds.
        setTestClickDec();
        createTest();
    }


    /**
     * Shows the interstitial only when one exists, has finished loading and the user is not VIP;
     * in any other case it does nothing, so callers can invoke it freely after navigating away.
     */
    void showIntsAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            if (!isVip) {
                mInterstitialAd.show();
            }
        }
    }


    /**
     * Non-cancelable so the user cannot dismiss it while the fetch runs; it stays up until
     * createQuestionwithAPI cancels it.
     */
    void showCreatingDialog() {
        creatingDialog = new ProgressDialog(MainActivity.this);
        creatingDialog.setCancelable(false);
        creatingDialog.setMessage("Test Creating, please wait a second...");
        creatingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        creatingDialog.show();
    }

    /**
     * Runs each time the isVip value changes. For a non-VIP user it initializes the ads SDK and
     * replaces mInterstitialAd with a fresh one that starts loading; for a VIP user it leaves the
     * field as it was, and showIntsAd's isVip check blocks display.
     */
    void setIntsSetting() {
        if (!isVip) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            mInterstitialAd = new InterstitialAd(this);
            // The ad unit id comes from a string resource.
            mInterstitialAd.setAdUnitId(getString(R.string.geciscodu));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Attaches a click handler to each of the eight topic views. Each opens a dialog asking for a
     * question count and difficulty. The general and entertainment dialogs also carry a category
     * spinner whose label ConvertCategoryClass.convertToID turns into a code; the other six share
     * one layout and pass a fixed code string.
     */
    void createTest() {
        createNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog per click; its views are looked up from the dialog, not the
                // activity.
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createnewpopup);
                createnewtestdlg.setCancelable(false);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.createnewbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelnewbtn);
                final Spinner createCategory = createnewtestdlg.findViewById(R.id.categorynewspinner);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultyspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumber);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input gets an inline error and keeps the dialog open; otherwise
                        // the text is parsed as the requested question count.
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            // Bounds are inclusive: 10 and 50 pass, while 9 or 51 show the range
                            // error and leave the dialog open for correction.
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                // The spinner label "Any difficulty" becomes a null difficulty;
                                // any other label is lowercased, so "Medium" is passed as
                                // "medium".
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    // The count is forwarded as the original text, not the parsed
                                    // int; createQuestionwithAPI parses it again later.
                                    createQuestionwithAPI(ConvertCategoryClass.convertToID(createCategory.getSelectedItem().toString()), null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI(ConvertCategoryClass.convertToID(createCategory.getSelectedItem().toString()), createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                // The input dialog closes only after a valid entry, once the
                                // progress dialog is already showing.
                                createnewtestdlg.cancel();
                            } else {
                                // Range errors focus the field so the user can type a new count.
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                // Cancel just closes the dialog without any request.
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same flow as the general dialog but with its own layout and view ids, including a
        // separate category spinner.
        entCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createntrpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.createntbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelentbtn);
                final Spinner createCategory = createnewtestdlg.findViewById(R.id.categoryentspinner);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultyentspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberent);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI(ConvertCategoryClass.convertToID(createCategory.getSelectedItem().toString()), null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI(ConvertCategoryClass.convertToID(createCategory.getSelectedItem().toString()), createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // No category spinner here: the fixed code "17" is sent and only difficulty and count come
        // from the dialog.
        scienceCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    // Both branches send the same fixed code; they differ only in
                                    // the difficulty argument.
                                    createQuestionwithAPI("17", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("17", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same shared layout and flow as the science dialog, with the fixed code "19".
        mathCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI("19", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("19", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same shared layout and flow, with the fixed code "20".
        mythologyCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI("20", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("20", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same shared layout and flow, with the fixed code "21".
        sportsCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI("21", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("21", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same shared layout and flow, with the fixed code "22".
        geoCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI("22", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("22", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });

        // Same shared layout and flow, with the fixed code "23".
        historyCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog createnewtestdlg = new Dialog(MainActivity.this);
                createnewtestdlg.setContentView(R.layout.createotherpopup);
                createnewtestdlg.setCancelable(false);
                createnewtestdlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                createnewtestdlg.show();
                final Button createBtn = createnewtestdlg.findViewById(R.id.creatothbtn);
                Button cancelBtn = createnewtestdlg.findViewById(R.id.cancelothbtn);
                final Spinner createDifficulty = createnewtestdlg.findViewById(R.id.difficultothspinner);
                final EditText createQuestionNumber = createnewtestdlg.findViewById(R.id.questionumberoth);

                createBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (createQuestionNumber.getText() != null && !createQuestionNumber.getText().toString().equals("")) {
                            int totalQuestion = Integer.parseInt(createQuestionNumber.getText().toString());
                            if (totalQuestion >= 10 && totalQuestion <= 50) {
                                if (createDifficulty.getSelectedItem().toString().equals("Any difficulty")) {
                                    showCreatingDialog();
                                    createQuestionwithAPI("23", null, createQuestionNumber.getText().toString());
                                } else {
                                    showCreatingDialog();
                                    createQuestionwithAPI("23", createDifficulty.getSelectedItem().toString().toLowerCase(), createQuestionNumber.getText().toString());
                                }
                                createnewtestdlg.cancel();
                            } else {
                                createQuestionNumber.setError("Value must be between 10-50");
                                createQuestionNumber.requestFocus();
                            }
                        } else {
                            createQuestionNumber.setError("Enter a number of question ");
                            createQuestionNumber.requestFocus();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createnewtestdlg.cancel();
                    }
                });
            }
        });
    }

    /**
     * Starts a fetch and resolves it through delayed polling rather than a callback. Note the
     * constructor takes the count before the difficulty. After the list arrives there are three
     * outcomes: an exact count charges credits and opens the test, or shows the low-credit dialog;
     * otherwise an API error is shown, or a "not enough data" message.
     */
    void createQuestionwithAPI(String categoryCode, String difficulty, final String totalQuestion) {
        //get a test data with Class parameter
        createTestAPI = new CreateTestAPI(categoryCode, totalQuestion, difficulty);
        // The result is read later only through getTestList and getError.
        createTestAPI.getTestData();
        //read the list once the test data has arrived, looking again every half second until then
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null list means nothing has arrived yet, so the same runnable is posted again.
                // Checks run at 2.0 s, then every 0.5 s: a list ready at 3.2 s is read on the 3.5
                // s check.
                if (createTestAPI.getTestList() == null) {
                    new Handler().postDelayed(this, 500);
                    return;
                }
                // The previous request's list is emptied before the field takes the new one.
                if (testList != null && testList.size() > 0) {
                    testList.clear();
                }
                testList = createTestAPI.getTestList();
                // Only an exact match proceeds: asking for 30 and getting 30 continues, while
                // getting 12 falls through to the error or "not enough data" branches.
                if (testList.size() == Integer.parseInt(totalQuestion)) {
                    // Credits are deducted here, before TestActivity starts.
                    if (checkCoinandPay(totalQuestion)) {
                        // intent a Test Class
                        Intent intent = new Intent(MainActivity.this, TestActivity.class);
                        // The question list travels under the extra key "data".
                        intent.putExtra("data", testList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // The progress dialog closes only after the test screen has been started.
                        creatingDialog.cancel();
                    } else {
                        // Not enough credit: the progress dialog closes and a dialog offers buying
                        // credit, watching a rewarded video or cancelling.
                        creatingDialog.cancel();
                        final Dialog noenoughcredidlg = new Dialog(MainActivity.this);
                        noenoughcredidlg.setContentView(R.layout.noenoughcredipopup);
                        noenoughcredidlg.setCancelable(false);
                        noenoughcredidlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        noenoughcredidlg.show();

                        Button buyBtn = noenoughcredidlg.findViewById(R.id.popupbuybtn);
                        Button watchAds = noenoughcredidlg.findViewById(R.id.popupwatchads);
                        Button cancelBtn = noenoughcredidlg.findViewById(R.id.popupcancel);

                        watchAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Shows the video only when loading has finished. Otherwise it
                                // starts a fresh load and the dialog still closes, so the user
                                // must retry from a new request.
                                if (mRewardedVideoAd.isLoaded()) {
                                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                                        @Override
                                        public void onRewardedAdOpened() {
                                            // Ad opened.
                                        }

                                        @Override
                                        public void onRewardedAdClosed() {
                                            //Create a new video for next showing
                                            mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));
                                        }

                                        @Override
                                        public void onUserEarnedReward(RewardItem rewardItem) {
                                            // User earned reward.
                                            Toast.makeText(MainActivity.this, "Rewarded 10 coin", Toast.LENGTH_SHORT).show();
                                            int mevcudun = Integer.parseInt(creditw.getText().toString());
                                            // myRef is reset to the user node because it may point
                                            // at another path by now.
                                            myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
                                            // Written as a string, since the credit listener reads
                                            // the value as String.
                                            myRef.child("credi").setValue("" + (mevcudun + 10));
                                        }

                                        @Override
                                        public void onRewardedAdFailedToShow(AdError adError) {
                                            // Ad failed to display
                                        }
                                    };
                                    mRewardedVideoAd.show(MainActivity.this, adCallback);
                                }
                                else {
                                    mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));
                                }
                                // Runs in both branches, so the dialog is gone whether or not a
                                // video was shown.
                                noenoughcredidlg.cancel();
                            }
                        });

                        // Opens the purchase screen and closes the dialog; no test is started.
                        buyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MainActivity.this, BuyCrediActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                                noenoughcredidlg.cancel();
                            }
                        });

                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                noenoughcredidlg.cancel();
                            }
                        });

                    }
                } else if (createTestAPI.getError() != null) {
                    creatingDialog.cancel();
                    Toast.makeText(MainActivity.this, "Error: " + createTestAPI.getError().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    creatingDialog.cancel();
                    Toast.makeText(MainActivity.this, "No enough data for this query, please try later", Toast.LENGTH_SHORT).show();
                }
            }
        }, 2000);
    }

    //Video ads loader
    public RewardedAd createAndLoadRewardedAd(String adUnitId) {
        // Loading is asynchronous: the ad is returned at once and isLoaded stays false until
        // loading completes. The callbacks are empty, so a failed load leaves it unloaded until
        // the next reload in the watch-ad handler or after closing.
        RewardedAd rewardedAd = new RewardedAd(this, adUnitId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    /**
     * Charges one credit per question. Balance "40" with 25 questions writes "15" and returns
     * true. Balance "25" also passes, leaving "0". Balance "20" returns false and writes nothing.
     * The write is asynchronous: mevcutkredi changes only when the credit listener fires.
     */
    Boolean checkCoinandPay(String totalQuestion) {
        int total = Integer.parseInt(totalQuestion);
        int mevcut = Integer.parseInt(mevcutkredi);

        if (mevcut >= total) {
            //it can works and pay credi
            myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
            myRef.child("credi").setValue("" + (mevcut - total));
            return true;
        } else {
            return false;
        }

    }


    /**
     * Binds the eight topic views; createTest depends on these fields being set.
     */
    void setTestClickDec() {
        createNew = findViewById(R.id.createTest);
        entCreate = findViewById(R.id.entertainment);
        scienceCreate = findViewById(R.id.science);
        mathCreate = findViewById(R.id.maths);
        mythologyCreate = findViewById(R.id.mythology);
        sportsCreate = findViewById(R.id.sports);
        geoCreate = findViewById(R.id.geo);
        historyCreate = findViewById(R.id.history);
    }

    /**
     * Starts the first rewarded ad load, wires the header and account clicks, registers the credit
     * and VIP listeners and builds the floating menu.
     */
    void setDeclaration() {
        //setting a video ads
        mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));
        //credi Request
        crediImg = findViewById(R.id.crediImg);
        // Both the credit icon and the balance text open the purchase screen and then try the
        // interstitial.
        crediImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BuyCrediActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                showIntsAd();
            }
        });
        creditw = findViewById(R.id.crediTw);
        creditw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BuyCrediActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                showIntsAd();
            }
        });
        account = findViewById(R.id.account);
        // Opens the profile screen, then tries the interstitial the same way.
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                showIntsAd();
            }
        });

        //Firebase Settings
        mAuth = FirebaseAuth.getInstance();
        databases = FirebaseDatabase.getInstance();
        // The path is built from the current user's uid, so a signed-in user is expected when this
        // screen is created.
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/credi");
        // The listener fires once with the current value and again on each change, keeping the
        // shown text and mevcutkredi in step; the returned listener is stored with its reference
        // for removal.
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                creditw.setText(dataSnapshot.getValue(String.class));
                mevcutkredi = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        }));

        // myRef is reused for the second path; the first reference is already held as a map key,
        // so it is not lost.
        myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/isVip");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change re-runs setIntsSetting, so turning VIP off creates a new
                // interstitial.
                isVip = dataSnapshot.getValue(Boolean.class);
                setIntsSetting();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));

        // One show and one hide animation are shared by all three small buttons.
        Animation show_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_show);
        Animation hide_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_hide);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab_1);
        fab2 = findViewById(R.id.fab_2);
        fab3 = findViewById(R.id.fab_3);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fab1's visibility stands for the whole menu: GONE means collapsed, so the tap
                // expands all three; any other state collapses them.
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

        // Each menu action runs first and then collapses the menu the same way the toggle does.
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
    }

    /**
     * Sends plain text containing a store page address built from getPackageName(), letting any
     * app that accepts text handle the share.
     */
    void shareUs() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Best quiz app :-\n https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Tries the market-scheme link first. If no app handles it, ActivityNotFoundException triggers
     * the web address for the same package.
     */
    void voteUs() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Builds a mail intent with address, subject and body filled in; resolveActivity checks for a
     * handler, so without one nothing happens.
     */
    void writeUs() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Write Us - Mail:support@mail.example");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Set by the first back press and cleared 1.5 s later; a second press while set exits.
     */
    boolean cikis = false;

    @Override
    public void onBackPressed() {
        // Every press posts a reset. A press at 0 s shows the toast and a press at 1.0 s exits,
        // while a second press at 2.0 s finds the flag cleared and shows the toast again.
        if (cikis) {
            // finishAffinity closes this activity and those below it in the same task, not only
            // this screen.
            finishAffinity();
        } else {
            cikis = true;
            Toast.makeText(this, "Click back again for quit", Toast.LENGTH_SHORT).show();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cikis = false;
            }
        }, 1500);
    }

    /**
     * Removes each stored listener from its reference so database callbacks stop updating this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DatabaseReference ref : listeners.keySet()) {
            ref.removeEventListener(listeners.get(ref));
        }
    }
}
