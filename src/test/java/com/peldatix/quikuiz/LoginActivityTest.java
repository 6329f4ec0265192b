/*
 * Checks LoginActivity: it is the launcher entry, each launch removes the data of the last
 * anonymous account, and anonymous sign-in disappears once more than five anonymous accounts were
 * made. New users get a record whose starting credits depend on the sign-in kind, 50 anonymous and
 * 100 with Google. A returning Google user keeps its uid and stored data, and a failed or
 * cancelled Google sign-in leaves the screen open.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginActivityTest extends AppTest {

    /** Starts the app as the launcher does. */
    static LoginActivity launch() {
        // Resolves the package's launch intent, so the test breaks if the launcher entry ever
        // points at another activity.
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsBothSignInsAndDeletesTheLastAnonymousAccountsData() {
        click(launch().findViewById(R.id.loginanon));
        String anonymous = uid();
        assertEquals("50", read("/users/" + anonymous + "/credi"));
        // The second launch must delete the previous anonymous user's whole record while still
        // offering both buttons.
        LoginActivity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.googleloginbtn).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginanon).getVisibility());
        assertNull(read("/users/" + anonymous));
    }

    @Test
    public void anonymousSignInIsGoneAfterMoreThanFiveAnonymousAccounts() {
        // commit writes synchronously, so the stored 5 is in place before launch; the button still
        // shows, the sign-in that follows makes the count 6, more than five, and the next launch
        // hides it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("entarainceCount", 5).commit();
        LoginActivity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginanon).getVisibility());
        click(login.findViewById(R.id.loginanon));
        assertEquals(View.GONE, launch().findViewById(R.id.loginanon).getVisibility());
    }

    @Test
    public void anonymousSignInMakesANewUserWith50Credits() {
        MainActivity main = signInAnonymously();
        Map<?, ?> user = (Map<?, ?>) read("/users/" + uid());
        // A new anonymous user starts with 50 credits, zeroed counters, no VIP and type anon.
        assertEquals("{complete=0, credi=50, earned=0, isVip=false, satinalimsayisi=0, type=anon}", user.toString());
        assertEquals("50", ((TextView) main.findViewById(R.id.crediTw)).getText().toString());
    }

    @Test
    public void googleSignInMakesANewUserWith100CreditsAndKeepsAReturningOnesData() {
        LoginActivity login = signInWithGoogle("google-ada", "Ada");
        next(login, MainActivity.class);
        assertEquals("google", read(userPath("type")));
        assertEquals("100", read(userPath("credi")));
        // Changes the balance so the second sign-in can show it reads the stored record instead of
        // writing a fresh one with 100.
        write(userPath("credi"), "70");
        String first = uid();
        FirebaseAuth.getInstance().signOut();

        next(signInWithGoogle("google-ada", "Ada"), MainActivity.class);
        // The same subject must map to the same uid after sign-out.
        assertEquals(first, uid());
        assertEquals("70", read(userPath("credi")));
    }

    @Test
    public void googleSignInFailureIsShownAndCancellationLogged() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.googleloginbtn));
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // A token that cannot be parsed makes the credential step fail: a toast starting with
        // Authentication failed. appears and the activity stays open.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("idToken", "not-a-token"));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed."));
        assertFalse(login.isFinishing());

        // A cancelled result only writes a log line under the tag ApiExecption with the message
        // shown and does not finish the activity.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("12501: ", ShadowLog.getLogsForTag("ApiExecption").get(0).msg);
        assertFalse(login.isFinishing());
    }
}
