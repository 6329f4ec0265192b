package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import opentdb.TriviaServer;

/** Signs in through LoginActivity and follows the app from screen to screen, with the trivia stand-in running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one trivia server on a free port (port 0) serves every test in the JVM.
     */
    private static boolean triviaStarted;

    @Before
    public void startTrivia() throws IOException {
        if (!triviaStarted) {
            int port = TriviaServer.start(0).getAddress().getPort();
            // CreateTestAPI reads this setting at each fetch, so every later fetch goes to this
            // server.
            System.setProperty("quikuiz.opentdb.url", "http://127.0.0.1:" + port);
            triviaStarted = true;
        }
    }

    static void idle() {
        // Runs the tasks posted to the main thread, so listeners and callbacks have finished
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the view `id`, or "gone" when it is not shown. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Any visibility other than VISIBLE, INVISIBLE included, gives "gone".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "gone";
    }

    /** Destroys `activity` as Android does once it is finished. */
    static void destroy(Activity activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        idle();
    }

    /** The intent that `from` started last, which must start an activity of type `type`. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // Each call takes this intent off the queue. A second call gives an earlier one, or null,
        // which fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that `from` started last, which must be of type `type`, started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Clicks the view `id` of `from`, which must start an activity of type `to`, and gives that intent. */
    static Intent go(Activity from, int id, Class<? extends Activity> to) {
        click(from.findViewById(id));
        return started(from, to);
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> to) {
        return Robolectric.buildActivity(to, go(from, id, to)).setup().get();
    }

    /**
     * Arguments are put into the JSON unescaped, so they must not contain quotes or backslashes.
     * The token has three parts, base64url without padding, and a fixed third part.
     */
    static String jwt(String subject, String name, String email) {
        String claims = "{\"sub\":\"" + subject + "\",\"name\":\"" + name + "\",\"email\":\"" + email + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".signature";
    }

    /** Signs in with the anonymous button of LoginActivity and opens MainActivity as the app does. */
    static MainActivity signInAnonymously() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.loginanon));
        return next(login, MainActivity.class);
    }

    /** Signs in with the Google button of LoginActivity, answering the sign-in intent with an id token. */
    static LoginActivity signInWithGoogle(String subject, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.googleloginbtn));
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // Hands the token to LoginActivity as the result of the sign-in intent it started.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("idToken", jwt(subject, name, subject + "@mail.example")));
        idle();
        return login;
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static String userPath(String key) {
        return "/users/" + uid() + "/" + key;
    }

    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /**
     * Opens a create-quiz dialog with the view `opener` of MainActivity, picks the category (when the dialog has
     * one) and difficulty, asks for `count` questions, and lets MainActivity read the questions 2 seconds later.
     */
    static Dialog createQuiz(MainActivity main, int opener, String category, String difficulty, String count) {
        Dialog dialog = askForQuiz(main, opener, category, difficulty, count);
        // A dialog still showing means Create was refused, so no fetch started and there is
        // nothing to wait for.
        if (!dialog.isShowing()) {
            awaitQuestions();
        }
        return dialog;
    }

    /** Fills a create-quiz dialog opened with the view `opener` of MainActivity and clicks its Create button. */
    static Dialog askForQuiz(MainActivity main, int opener, String category, String difficulty, String count) {
        click(main.findViewById(opener));
        Dialog dialog = dialog();
        View content = dialog.getWindow().getDecorView();
        // The category spinner is the first one in layout order, and the difficulty spinner the
        // last. A dialog without a category has only one spinner.
        List<Spinner> spinners = views(content, Spinner.class);
        if (category != null) {
            select(spinners.get(0), category);
        }
        select(spinners.get(spinners.size() - 1), difficulty);
        views(content, EditText.class).get(0).setText(count);
        // Clicks every button labelled Create, so a dialog needs exactly one for a single ask.
        for (Button button : views(content, Button.class)) {
            if (button.getText().toString().equals("Create")) {
                click(button);
            }
        }
        return dialog;
    }

    /** Waits until the questions asked for are fetched, and lets MainActivity read them 2 seconds after the ask. */
    static void awaitQuestions() {
        // Joins every live thread named as in CreateTestAPI.getTestData. Threads that already
        // ended are not listed and need no join.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("CreateTestAPI")) {
                join(thread);
            }
        }
        // Only after the fetch has ended does the two-second delay let MainActivity read a
        // non-null list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of going on without the questions.
            throw new AssertionError(e);
        }
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        // An item missing from the spinner fails at once instead of leaving the old selection.
        throw new AssertionError("no " + item);
    }

    /**
     * Depth-first with the root first, so indexes follow layout order.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static Object read(String path) {
        // An array, because the anonymous listener can only write to an effectively final holder.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // Null when nothing was delivered during the idle, or when nothing is stored at the path.
        return value[0];
    }
}
