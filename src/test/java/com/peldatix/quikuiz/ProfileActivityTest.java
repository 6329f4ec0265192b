/*
 * Checks ProfileActivity: it shows the user's credits, finished quizzes, name and last quiz and
 * follows later database changes, and it logs out or deletes the account. A Google user logs out
 * with its data kept; an anonymous user is warned that logging out deletes the account, and
 * deletion asks first. A deleted account's data survives until the LoginActivity it is sent to
 * starts, and a refused deletion keeps everything.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ProfileActivityTest extends AppTest {

    private static ProfileActivity openProfile(String googleSubject) {
        // null picks anonymous sign-in; a subject signs in with Google under the name Ada
        // Lovelace, which the profile must show.
        MainActivity main = googleSubject == null ? signInAnonymously()
                : next(signInWithGoogle(googleSubject, "Ada Lovelace"), MainActivity.class);
        return open(main, R.id.account, ProfileActivity.class);
    }


    /** Follows the deleted account's way back to LoginActivity, which removes the account's data. */
    private static void assertDeletedWithItsData(ProfileActivity profile, String uid) {
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The data is still there when the profile finishes; only starting LoginActivity with the
        // intent it was given removes it.
        Intent login = started(profile, LoginActivity.class);
        assertNotNull(read("/users/" + uid));
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertNull(read("/users/" + uid));
    }

    @Test
    public void profileShowsTheUsersFiguresAndItsLastQuiz() {
        ProfileActivity profile = openProfile("profile-ada");
        assertEquals("100", text(profile, R.id.crediTwProfile));
        assertEquals("0", text(profile, R.id.finishedtesttw));
        assertEquals("Ada Lovelace", text(profile, R.id.profilename));
        // No lasttest value yet, so the whole last-quiz box stays hidden.
        assertEquals("gone", text(profile, R.id.lasttesttw));
        assertEquals(View.GONE, profile.findViewById(R.id.lasttestbox).getVisibility());

        write(userPath("complete"), "3");
        write(userPath("earned"), "30");
        // Stored as title-score-difficulty: the screen shows History as the title and joins the
        // rest as 7/10 Medium, and with these figures the correct-answer count reads 15.
        write(userPath("lasttest"), "History-7/10-Medium");
        assertEquals("3", text(profile, R.id.finishedtesttw));
        assertEquals("30", text(profile, R.id.earnedcointw));
        assertEquals("15", text(profile, R.id.correctanswtw));
        assertEquals("Last quiz", text(profile, R.id.lasttesttitle));
        assertEquals("History", text(profile, R.id.lasttesttw));
        assertEquals("7/10 Medium", text(profile, R.id.lasttestdetailtw));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lasttestbox).getVisibility());
    }

    @Test
    public void logOutReturnsAGoogleUserToLogin() {
        ProfileActivity profile = openProfile("logout-ada");
        String uid = uid();
        click(profile.findViewById(R.id.logouttw));
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        started(profile, LoginActivity.class);
        // A Google user's logout keeps its record: the 100 starting credits are still stored.
        assertEquals("100", read("/users/" + uid + "/credi"));
    }

    @Test
    public void logOutWarnsAnAnonymousUserThenDeletesItsAccount() {
        ProfileActivity profile = openProfile(null);
        String uid = uid();
        // Both the box and the text open the warning; the test cancels through one and deletes
        // through the other.
        click(profile.findViewById(R.id.logoutbox));
        Dialog warning = dialog();
        click(warning.findViewById(R.id.cancelogoutbtn));
        assertFalse(warning.isShowing());
        assertFalse(profile.isFinishing());

        click(profile.findViewById(R.id.logouttw));
        click(dialog().findViewById(R.id.logoutandelete));
        assertDeletedWithItsData(profile, uid);
    }

    @Test
    public void deleteAccountAsksThenDeletesTheUserAndItsData() {
        ProfileActivity profile = openProfile("delete-ada");
        String uid = uid();
        // Cancel closes the confirmation without deleting; the second attempt goes through the box
        // instead of the text.
        click(profile.findViewById(R.id.accountdeletetw));
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.deletecancelbtn));
        assertFalse(confirm.isShowing());

        click(profile.findViewById(R.id.accountdeletebox));
        click(dialog().findViewById(R.id.deletebtn));
        assertDeletedWithItsData(profile, uid);
    }

    @Test
    public void deleteAccountFailureIsShown() {
        ProfileActivity profile = openProfile("stale-ada");
        // Six idle minutes age the sign-in, so the deletion is refused with the
        // recent-authentication error; the profile stays open and the 100 credits stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        click(profile.findViewById(R.id.accountdeletetw));
        click(dialog().findViewById(R.id.deletebtn));
        assertEquals("Error: This operation is sensitive and requires recent authentication. Log in again before retrying this request.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertEquals("100", read(userPath("credi")));
    }

    @Test
    public void privacyPolicyOpensAndClosesWithItsButton() {
        ProfileActivity profile = openProfile(null);
        // The policy opens as a dialog, and its own button must close it.
        click(profile.findViewById(R.id.privacytw));
        Dialog policy = dialog();
        assertTrue(policy.isShowing());
        click(policy.findViewById(R.id.privacybtn));
        assertFalse(policy.isShowing());
    }
}
