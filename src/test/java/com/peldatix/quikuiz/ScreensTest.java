/*
 * Each test signs in anonymously, opens screens from Main or Profile and drives them by clicks.
 * Results are read from the intents the clicks start and from views. Interstitials are counted
 * from log lines under tag "Ads", so the ad checks compare counts rather than look at the screen.
 * VIP status is switched by writing the user's isVip value, and screens that are already open are
 * expected to react at once.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What Main, Profile, Buy credits and Credit activities share: the floating menu, the links between them, and ads. */
public class ScreensTest extends AppTest {

    /**
     * Counts the interstitial log lines recorded so far; the count only grows during a test, so
     * checks compare it with a running total.
     */
    private static long interstitials() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial")).count();
    }

    /**
     * Opens the floating menu, checks that its three items show, clicks one and checks that the
     * menu collapsed. Returns the intent that click started, or null when it started none.
     * Robolectric's getNextStartedActivity takes the intent off the queue, so each call sees only
     * its own click.
     */
    private static Intent fabMenu(Activity screen, int item) {
        click(screen.findViewById(R.id.fab));
        for (int id : new int[]{R.id.fab_1, R.id.fab_2, R.id.fab_3}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        click(screen.findViewById(item));
        assertEquals(View.GONE, screen.findViewById(R.id.fab_1).getVisibility());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void floatingMenuSharesRatesAndWritesUsOnEachScreen() {
        MainActivity main = signInAnonymously();
        ProfileActivity profile = open(main, R.id.account, ProfileActivity.class);
        // Credit is reached from Profile, the other three screens from Main; each gets the same
        // menu checks.
        Activity[] screens = {main, profile, open(main, R.id.crediImg, BuyCrediActivity.class),
                open(profile, R.id.crediactivitiestw, CrediesActivity.class)};
        for (Activity screen : screens) {
            Intent share = fabMenu(screen, R.id.fab_1);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.peldatix.quikuiz"));
            Intent rate = fabMenu(screen, R.id.fab_2);
            assertEquals(Uri.parse("market://details?id=com.peldatix.quikuiz"), rate.getData());
            // With no app registered for mailto, the write-us item starts nothing.
            assertNull(fabMenu(screen, R.id.fab_3));
        }
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        // Registering an app that answers a mailto SENDTO lets the same item start the mail
        // intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        for (Activity screen : screens) {
            Intent mail = fabMenu(screen, R.id.fab_3);
            assertEquals(Uri.parse("mailto:"), mail.getData());
            // The mail goes to exactly one address.
            assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        }
    }

    @Test
    public void screensLinkToEachOtherWithAnInterstitialForNonVipUsers() {
        MainActivity main = signInAnonymously();
        go(main, R.id.crediTw, BuyCrediActivity.class);
        BuyCrediActivity buy = open(main, R.id.crediImg, BuyCrediActivity.class);
        ProfileActivity profile = open(main, R.id.account, ProfileActivity.class);
        // Three links from Main so far, each showing one interstitial: 1, 2, 3.
        assertEquals(3, interstitials());
        go(buy, R.id.logo, MainActivity.class);
        go(buy, R.id.account, ProfileActivity.class);
        go(profile, R.id.logo, MainActivity.class);
        go(profile, R.id.crediImg, BuyCrediActivity.class);
        go(profile, R.id.crediTwProfile, BuyCrediActivity.class);
        // Five more links from Buy credits and Profile raise the total to 8.
        assertEquals(8, interstitials());
        // Links to and from the Credit screen show no interstitial, so the total stays 8 to the
        // end.
        go(profile, R.id.crediactivitiestitle, CrediesActivity.class);
        CrediesActivity credies = open(profile, R.id.crediactivitiestw, CrediesActivity.class);
        go(credies, R.id.account, ProfileActivity.class);
        go(credies, R.id.crediImg, BuyCrediActivity.class);
        go(credies, R.id.crediTw, BuyCrediActivity.class);
        go(credies, R.id.logo, MainActivity.class);
        assertEquals(8, interstitials());
    }

    @Test
    public void vipUsersGetNoBannerOrInterstitial() {
        MainActivity main = signInAnonymously();
        BuyCrediActivity buy = open(main, R.id.crediImg, BuyCrediActivity.class);
        ProfileActivity profile = open(main, R.id.account, ProfileActivity.class);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.adView).getVisibility());

        // The open screens hide their banners as soon as isVip turns true, without being reopened.
        write(userPath("isVip"), true);
        assertEquals(View.GONE, buy.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.adView).getVisibility());
        // The opens above already logged interstitials, so the check is against this count, not
        // zero.
        long shown = interstitials();
        go(main, R.id.account, ProfileActivity.class);
        go(buy, R.id.logo, MainActivity.class);
        go(profile, R.id.crediImg, BuyCrediActivity.class);
        assertEquals(shown, interstitials());
    }
}
