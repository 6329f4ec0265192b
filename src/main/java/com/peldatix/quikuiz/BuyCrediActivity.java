/*
 * Lets a signed-in user top up quiz credits through in-app billing, earn 10 credits by watching a
 * rewarded ad, or buy a VIP product, and keeps the on-screen balance in step with the user's
 * Realtime Database record. onCreate binds views and attaches three value listeners (credi, isVip,
 * satinalimsayisi) whose latest values are cached in fields. onProductPurchased later reads those
 * cached fields to write the new balance and a purchase record keyed by the satinalimsayisi count.
 * The isVip listener decides whether banner and interstitial ads are loaded. In onDestroy the
 * listeners are removed and the billing processor is released.
 */
package com.peldatix.quikuiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

import java.util.HashMap;

/**
 * The activity is its own BillingProcessor.IBillingHandler, so purchase outcomes come back to the
 * callback methods declared in this class.
 */
public class BuyCrediActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    ImageView logo,account;
    Button yuzcredi,besyuzcredi,bincredi,vipaccount,earncredi;
    TextView creditw;
    FirebaseAuth mAuth;
    BillingProcessor bp;
    /**
     * Latest satinalimsayisi from the database, kept as a string and defaulted to "0" when the
     * node is missing; it is both the purchase counter and the child key of the next purchase
     * record.
     */
    String satinalimsayisi;
    /**
     * Starts false, so ads are requested until the isVip listener reports a value; each change to
     * that node overwrites it.
     */
    Boolean isVip = false;
    /**
     * Reassigned to several paths in turn, so it does not keep any one path; the listeners map
     * holds the references needed for removal.
     */
    DatabaseReference myRef;
    HashMap<DatabaseReference, ValueEventListener> listeners = new HashMap<>();//database listeners, removed on destroy
    FirebaseDatabase databases;
    AdView mAdView;
    /**
     * Balance cached by the credi listener; onProductPurchased parses it, so the listener must
     * have delivered a value before a purchase completes.
     */
    String mevcutkredi;
    InterstitialAd mInterstitialAd;
    FloatingActionButton fab,fab1,fab2,fab3;
    /**
     * Replaced by a newly loading instance after each close, or when a click finds the current one
     * not yet loaded.
     */
    RewardedAd mRewardedVideoAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credies);
        // Must run first: it assigns the buttons and the billing processor that the following set
        // methods attach click handlers to.
        setDeclaration();
        setYuzCredi();
        setBesYuzCredi();
        setBinCredi();
        setVIPAccount();
        setAdsSettings();

    }

    /**
     * Shows the interstitial when one exists, has finished loading and the user is not VIP;
     * otherwise nothing happens. setIntsSetting is the only place that creates one.
     */
    void showIntsAd(){

        if(mInterstitialAd != null) {

            if (mInterstitialAd.isLoaded() && !isVip) {
                mInterstitialAd.show();
            }
        }

    }
    /**
     * Runs on every isVip change; for non-VIP users it initializes the ads SDK and builds a new
     * interstitial, replacing any earlier one, and starts loading it.
     */
    void setIntsSetting(){
        if(!isVip){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mInterstitialAd = new InterstitialAd(BuyCrediActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.geciscodu));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Binds views, builds the expandable share/vote/write menu, attaches the three database
     * listeners, creates the billing processor and sets the logo and account navigation.
     */
    void setDeclaration(){
        logo = findViewById(R.id.logo);
        account = findViewById(R.id.account);
        yuzcredi = findViewById(R.id.yuzcredi);
        besyuzcredi = findViewById(R.id.besyuzcredi);
        bincredi = findViewById(R.id.bincredi);
        vipaccount = findViewById(R.id.vipaccount);
        earncredi = findViewById(R.id.watchads);
        creditw = findViewById(R.id.crediTw);
        // Each animation is loaded once and shared by all three small menu buttons.
        final Animation show_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_show);
        final Animation hide_fab_1 = AnimationUtils.loadAnimation(this, R.anim.fab1_hide);

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab_1);
        fab2 = findViewById(R.id.fab_2);
        fab3 = findViewById(R.id.fab_3);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fab1's visibility stands for the whole menu: all three small buttons are always
                // shown or hidden together, so checking one is enough.
                if (fab1.getVisibility() ==View.GONE){
                    fab1.startAnimation(show_fab_1);
                    fab2.startAnimation(show_fab_1);
                    fab3.startAnimation(show_fab_1);
                    fab1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.VISIBLE);
                    fab3.setVisibility(View.VISIBLE);

                }
                else{
                    fab1.startAnimation(hide_fab_1);
                    fab2.startAnimation(hide_fab_1);
                    fab3.startAnimation(hide_fab_1);
                    fab1.setVisibility(View.GONE);
                    fab2.setVisibility(View.GONE);
                    fab3.setVisibility(View.GONE);
                }
            }
        });
        // Each menu action launches its intent and then collapses the menu with the same hide
        // animation.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
                writeUs();
                fab1.startAnimation(hide_fab_1);
                fab2.startAnimation(hide_fab_1);
                fab3.startAnimation(hide_fab_1);
                fab1.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                fab3.setVisibility(View.GONE);
            }
        });

        mAuth = FirebaseAuth.getInstance();
        databases = FirebaseDatabase.getInstance();
        // Paths are built from the current user's uid, so a user must be signed in before this
        // activity starts.
        myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/credi");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The balance is stored as a string; the text view shows it unchanged and the same
                // value is cached for purchase arithmetic.
                creditw.setText(dataSnapshot.getValue(String.class));
                mevcutkredi=dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
        myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/isVip");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change re-evaluates both ad kinds, so turning VIP hides the banner and
                // stops new interstitials from being created.
                isVip=dataSnapshot.getValue(Boolean.class);
                showBannerAds();
                setIntsSetting();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
        myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid()+"/satinalimsayisi");
        listeners.put(myRef, myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                satinalimsayisi = dataSnapshot.getValue(String.class);
                // A missing node counts as zero purchases, so the first purchase record is written
                // under key "0".
                if (satinalimsayisi== null){
                    satinalimsayisi="0";
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }));
        // This activity is passed as the handler, so purchase results reach onProductPurchased;
        // initialize binds to the billing service that onDestroy releases.
        bp = new BillingProcessor(this,getString(R.string.playbillingkey),this);
        bp.initialize();
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyCrediActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                showIntsAd();
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyCrediActivity.this,ProfileActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                showIntsAd();
            }
        });

    }
    /**
     * Shares a plain-text message containing the store listing link built from this app's package
     * name.
     */
    void shareUs(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Best quiz app :-\n"+" https://play.google.com/store/apps/details?id=" +getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }
    /**
     * Tries the market: scheme first; when no app handles it, the ActivityNotFoundException falls
     * back to the web listing for the same package.
     */
    void voteUs(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + getPackageName())));

        }

    }
    /**
     * ACTION_SENDTO with a mailto: URI limits the choice to email apps; the intent is started only
     * when some activity resolves it, so on a device without one the click does nothing.
     */
    void writeUs(){
        Intent Sndmail = new Intent(Intent.ACTION_SENDTO);
        Sndmail.setData(Uri.parse("mailto:"));
        Sndmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@quikuiz.example"});
        Sndmail.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        Sndmail.putExtra(Intent.EXTRA_TEXT, "" + "Write Us - Mail:support@quikuiz.example");
        if (Sndmail.resolveActivity(getPackageManager()) != null) {

            startActivity(Sndmail);

        }
    }
    /**
     * Loads the first rewarded ad and wires the watch-ads button; a click before loading finishes
     * just starts another load, so the user has to click again later.
     */
    public void setAdsSettings(){
        mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));

        earncredi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mRewardedVideoAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // A shown rewarded ad cannot be shown again, so a new one starts
                            // loading as soon as this one closes.
                            mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {

                            Toast.makeText(BuyCrediActivity.this, "Rewarded 10 coin", Toast.LENGTH_SHORT).show();
                            // The reward is based on the displayed text rather than mevcutkredi;
                            // for example "40" on screen writes back the string "50", which the
                            // credi listener then shows.
                            int currentcredi = Integer.parseInt(creditw.getText().toString());
                            myRef =databases.getReference("/users/"+mAuth.getCurrentUser().getUid());
                            myRef.child("credi").setValue(""+(currentcredi+10));
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            // Ad failed to display.
                        }
                    };
                    mRewardedVideoAd.show(BuyCrediActivity.this, adCallback);
                } else {
                    mRewardedVideoAd = createAndLoadRewardedAd(getString(R.string.rewardedcode));
                }
            }
        });

    }
    /**
     * Creates the ad and starts loading it, returning at once; isLoaded stays false until the load
     * completes, and both load callbacks ignore the result.
     */
    public RewardedAd createAndLoadRewardedAd(String adId) {
        RewardedAd rewardedAd = new RewardedAd(this, adId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }


    @Override
    public void onBillingInitialized() {

    }
    /**
     * Consuming first clears any earlier ownership of the same product id, so a repeated purchase
     * of the same pack is not refused as already owned; the other coin buttons follow the same
     * order.
     */
    void setYuzCredi(){

        yuzcredi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.consumePurchase("100coin");
                bp.purchase(BuyCrediActivity.this,"100coin");
            }
        });
    }
    void setBesYuzCredi(){

        besyuzcredi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.consumePurchase("500coin");
                bp.purchase(BuyCrediActivity.this,"500coin");
            }
        });
    }
    void setBinCredi(){

        bincredi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.consumePurchase("1000coin");
                bp.purchase(BuyCrediActivity.this,"1000coin");
            }
        });
    }
    /**
     * Starts both a one-time purchase flow and a subscription flow for the product id vipaccount.
     */
    void setVIPAccount(){

        vipaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(BuyCrediActivity.this,"vipaccount");
                bp.subscribe(BuyCrediActivity.this,"vipaccount");

            }
        });
    }
    /**
     * Called from the isVip listener: for non-VIP users it initializes ads, requests a banner and
     * shows the view; for VIP users it hides the view without loading.
     */
    void showBannerAds(){
        mAdView = findViewById(R.id.adView);
        if(!isVip){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);

            mAdView.setVisibility(View.VISIBLE);
        }

        else{
            mAdView.setVisibility(View.GONE);
        }

    }
    /**
     * Replaces the default back transition with a fade.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
    /**
     * Billing results come back through onActivityResult; the processor consumes its own requests
     * and anything it does not handle goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * The new balance is the cached mevcutkredi plus the pack size, for example 250 plus a 500
     * pack writes "750". Each branch also raises satinalimsayisi by one and writes a purchase
     * record holding order id, purchase time, amount, old and new balance and email.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        int currentcredi= Integer.parseInt(mevcutkredi);
        // Crediting needs both an order id containing "GPA" and checkLuckyPatcher returning false;
        // an order id without "GPA" goes to the else branch below, while a detected package grants
        // nothing and writes nothing.
        if(details.purchaseInfo.purchaseData.orderId.toString().contains("GPA")) {
            if (!checkLuckyPatcher()) {
                Toast.makeText(getApplicationContext(), "" + details.purchaseInfo.purchaseData.orderId.toString() + " Kimliğiyle ödeme alındı, krediniz hesabınıza yatırıldı.", Toast.LENGTH_SHORT).show();
                if (productId.equals("100coin")) {
                    mAuth = FirebaseAuth.getInstance();
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
                    myRef.child("credi").setValue("" + (currentcredi + 100));
                    // The record below is keyed by the count before this increment; for example a
                    // stored "3" becomes "4" while the record goes under satinalim/3.
                    myRef.child("satinalimsayisi").setValue("" + (Integer.parseInt(satinalimsayisi) + 1));

                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/satinalim/" + satinalimsayisi);
                    myRef.child("googlekimlik").setValue("" + details.purchaseInfo.purchaseData.orderId.toString());
                    myRef.child("date").setValue("" + details.purchaseInfo.purchaseData.purchaseTime);
                    myRef.child("credi").setValue("100");
                    myRef.child("eskikredi").setValue("" + currentcredi);
                    myRef.child("yenikredi").setValue("" + (currentcredi + 100));
                    myRef.child("mail").setValue("" + mAuth.getCurrentUser().getEmail());


                } else if (productId.equals("500coin")) {

                    mAuth = FirebaseAuth.getInstance();
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
                    myRef.child("credi").setValue("" + (currentcredi + 500));
                    myRef.child("satinalimsayisi").setValue("" + (Integer.parseInt(satinalimsayisi) + 1));

                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/satinalim/" + satinalimsayisi);
                    myRef.child("googlekimlik").setValue("" + details.purchaseInfo.purchaseData.orderId.toString());
                    myRef.child("date").setValue("" + details.purchaseInfo.purchaseData.purchaseTime);
                    myRef.child("credi").setValue("500");
                    myRef.child("eskikredi").setValue("" + currentcredi);
                    myRef.child("yenikredi").setValue("" + (currentcredi + 500));
                    myRef.child("mail").setValue("" + mAuth.getCurrentUser().getEmail());

                } else if (productId.equals("1000coin")) {
                    mAuth = FirebaseAuth.getInstance();
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
                    myRef.child("credi").setValue("" + (currentcredi + 1000));
                    myRef.child("satinalimsayisi").setValue("" + (Integer.parseInt(satinalimsayisi) + 1));
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/satinalim/" + satinalimsayisi);
                    myRef.child("googlekimlik").setValue("" + details.purchaseInfo.purchaseData.orderId.toString());
                    myRef.child("date").setValue("" + details.purchaseInfo.purchaseData.purchaseTime);
                    myRef.child("credi").setValue("1000");
                    myRef.child("eskikredi").setValue("" + currentcredi);
                    myRef.child("yenikredi").setValue("" + (currentcredi + 1000));
                    myRef.child("mail").setValue("" + mAuth.getCurrentUser().getEmail());

                }
                else if(productId.equals("vipaccount")) {
                    // Besides adding 1000 credits, sets isVip to true; the isVip listener then
                    // hides the banner and stops creating interstitials.
                    mAuth = FirebaseAuth.getInstance();
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid());
                    myRef.child("credi").setValue(""+(currentcredi+1000));
                    myRef.child("isVip").setValue(true);
                    myRef.child("satinalimsayisi").setValue("" + (Integer.parseInt(satinalimsayisi) + 1));
                    databases = FirebaseDatabase.getInstance();
                    myRef = databases.getReference("/users/" + mAuth.getCurrentUser().getUid() + "/satinalim/" + satinalimsayisi);
                    myRef.child("googlekimlik").setValue("" + details.purchaseInfo.purchaseData.orderId.toString());
                    myRef.child("date").setValue("" + details.purchaseInfo.purchaseData.purchaseTime);
                    myRef.child("credi").setValue("1000");
                    myRef.child("eskikredi").setValue("" + currentcredi);
                    myRef.child("yenikredi").setValue("" + (currentcredi + 1000));
                    myRef.child("mail").setValue("" + mAuth.getCurrentUser().getEmail());
                }
            }
        }
        else{
            // An order id without "GPA" stores the user's email under dolandiricilar by uid and
            // sets the balance to "0".
            mAuth = FirebaseAuth.getInstance();
            databases = FirebaseDatabase.getInstance();
            myRef = databases.getReference("/dolandiricilar/"+mAuth.getCurrentUser().getUid());
            myRef.child("mail").setValue(mAuth.getCurrentUser().getEmail());

            myRef = databases.getReference("/users/"+mAuth.getCurrentUser().getUid());
            myRef.child("credi").setValue("0");

        }
    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    /**
     * Returns true when any of the three listed package names is installed on the device, checked
     * in order and stopping at the first match.
     */
    private boolean checkLuckyPatcher()
    {
        if (packageExists("com.dimonvideo.luckypatcher"))
            return true;
        if (packageExists("com.chelpus.lackypatch"))
            return true;
        if (packageExists("com.android.vending.billing.InAppBillingService.LACK"))
            return true;

        return false;
    }

    /**
     * getApplicationInfo throws when the package is not installed; any exception is treated as the
     * package being absent.
     */
    private boolean packageExists(final String packageName)
    {
        ApplicationInfo info;
        try
        {
            info = getPackageManager().getApplicationInfo(packageName, 0);
        }
        catch (final Exception e)
        {
            return false;
        }
        return info != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed from the reference it was attached to, so database changes no
        // longer reach this destroyed activity's views.
        for (DatabaseReference ref : listeners.keySet()) {
            ref.removeEventListener(listeners.get(ref));
        }
        bp.release();//unbinds the billing service
    }
}
