/*
 * Checks MainActivity's quiz creation and back handling against the local trivia server AppTest
 * starts. A valid request fetches the questions, charges 10 credits for 10 questions and starts
 * TestActivity with them. Bad counts, too few questions, a failed fetch and a short balance charge
 * nothing and start nothing, while a fetch slower than two seconds is still waited for.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peldatix.quikuiz.API.TestModelClass;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class MainActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    static ArrayList<TestModelClass> startedQuiz(MainActivity main) {
        // TestActivity receives the questions as a serializable list in the extra data; started
        // also checks that TestActivity is the target.
        return (ArrayList<TestModelClass>) started(main, TestActivity.class).getSerializableExtra("data");
    }

    @Test
    public void createTestFetchesTheQuestionsPaysForThemAndOpensTheQuiz() {
        MainActivity main = signInAnonymously();
        // Worked: the anonymous 50 less 10 for this quiz leaves 40, both in the database and in
        // the header.
        createQuiz(main, R.id.createTest, "General Knowledge", "Easy", "10");
        ArrayList<TestModelClass> quiz = startedQuiz(main);
        assertEquals(10, quiz.size());
        for (TestModelClass question : quiz) {
            assertEquals("General Knowledge", question.getCategory());
            assertEquals("easy", question.getDifficulty());
        }
        assertEquals("40", read(userPath("credi")));
        assertEquals("40", ((TextView) main.findViewById(R.id.crediTw)).getText().toString());
    }

    @Test
    public void createTestRefusesAMissingOrOutOfRangeNumberAndTooFewQuestions() {
        MainActivity main = signInAnonymously();
        // Empty, below 10 and above 50 are refused on the field and keep the dialog showing, so
        // createQuiz starts no wait for a fetch.
        for (String count : new String[]{"", "9", "51"}) {
            Dialog dialog = createQuiz(main, R.id.createTest, "General Knowledge", "Any difficulty", count);
            assertTrue(dialog.isShowing());
            assertEquals(count.isEmpty() ? "Enter a number of question " : "Value must be between 10-50",
                    ((EditText) dialog.findViewById(R.id.questionumber)).getError().toString());
            dialog.cancel();
        }
        // 50 is in range, but the fetch returns without enough questions, so the not-enough-data
        // toast shows, nothing starts and the 50 credits stay.
        createQuiz(main, R.id.createTest, "General Knowledge", "Any difficulty", "50");
        assertEquals("No enough data for this query, please try later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("50", read(userPath("credi")));
    }

    @Test
    public void createTestWaitsForQuestionsThatTakeLongerThanTwoSecondsAndShowsAFailedFetch() throws IOException {
        MainActivity main = signInAnonymously();
        String trivia = System.getProperty("quikuiz.opentdb.url");
        CountDownLatch answer = new CountDownLatch(1);
        // A loopback server on a free port holds each request until the latch opens, then relays
        // it to the shared trivia server, making the fetch as slow as the test wants.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/api.php", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body;
            try (InputStream in = new URL(trivia + exchange.getRequestURI()).openStream()) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        slow.start();
        // Points the fetch at the slow server; the finally block puts the shared address back,
        // since AppTest sets it only once per run.
        System.setProperty("quikuiz.opentdb.url", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            // askForQuiz instead of createQuiz: awaiting now would join a fetch thread blocked on
            // the latch and never return.
            askForQuiz(main, R.id.science, null, "Any difficulty", "10");
            // Three seconds pass with the answer held, past the two-second read, and no toast may
            // appear: MainActivity must keep waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(ShadowToast.getTextOfLatestToast());
            answer.countDown();
            // Releasing the latch lets the fetch finish; awaitQuestions joins it and runs the
            // delayed read, and the quiz costs 10, 50 to 40.
            awaitQuestions();
            assertEquals(10, startedQuiz(main).size());
            assertEquals("40", read(userPath("credi")));

            // With the server stopped the connection fails, so the fetch ends with an error; the
            // Error toast shows and the balance stays at 40.
            slow.stop(0);
            createQuiz(main, R.id.science, null, "Any difficulty", "10");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("40", read(userPath("credi")));
        } finally {
            // Opens the latch and stops the server even when an assertion fails, so no handler
            // stays blocked and later tests use the shared server.
            answer.countDown();
            slow.stop(0);
            System.setProperty("quikuiz.opentdb.url", trivia);
        }
    }

    @Test
    public void entertainmentAndShortcutsAskForTheirCategories() {
        MainActivity main = signInAnonymously();
        // 100 credits pay for all seven quizzes below: 100 - 7 × 10 = 30.
        write(userPath("credi"), "100");
        createQuiz(main, R.id.entertainment, "Entertainment: Film", "Any difficulty", "10");
        assertEquals("Entertainment: Film", startedQuiz(main).get(0).getCategory());
        int[] shortcuts = {R.id.science, R.id.maths, R.id.mythology, R.id.sports, R.id.geo, R.id.history};
        String[] categories = {"Science & Nature", "Science: Mathematics", "Mythology", "Sports", "Geography", "History"};
        for (int i = 0; i < shortcuts.length; i++) {
            // Shortcut buttons open a dialog without a category spinner, so null skips that pick;
            // each button must ask for its own category.
            createQuiz(main, shortcuts[i], null, "Any difficulty", "10");
            assertEquals(categories[i], startedQuiz(main).get(0).getCategory());
        }
        assertEquals("30", read(userPath("credi")));
    }

    @Test
    public void notEnoughCreditsDialogOffersAnAdABuyAndCancel() {
        MainActivity main = signInAnonymously();
        write(userPath("credi"), "5");
        // 5 credits cannot pay for 10 questions, so the not-enough-credits dialog opens instead of
        // a quiz.
        createQuiz(main, R.id.science, null, "Any difficulty", "10");
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = dialog();
        click(dialog.findViewById(R.id.popupcancel));
        assertFalse(dialog.isShowing());
        assertEquals("5", read(userPath("credi")));

        createQuiz(main, R.id.science, null, "Any difficulty", "10");
        click(dialog().findViewById(R.id.popupbuybtn));
        started(main, BuyCrediActivity.class);

        createQuiz(main, R.id.science, null, "Any difficulty", "10");
        dialog = dialog();
        // Watching an ad closes the dialog and adds 10: 5 to 15.
        click(dialog.findViewById(R.id.popupwatchads));
        assertFalse(dialog.isShowing());
        assertEquals("15", read(userPath("credi")));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsQuits() {
        MainActivity main = signInAnonymously();
        main.onBackPressed();
        assertEquals("Click back again for quit", ShadowToast.getTextOfLatestToast());
        // 1.6 seconds outlasts the window, so the next back starts it anew instead of quitting;
        // the third back, at once, quits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
