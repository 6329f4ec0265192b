/*
 * Plays the quiz screen through its dialogs and questions and checks what it shows and how it
 * marks answers. It also checks the credits and results it writes back for the user. openQuiz must
 * run first in every test, because it sets the quiz field that the helpers and the @After step
 * use. Most waiting happens in simulated main-looper time, but the countdown is checked with real
 * sleeps. Which answer is right is read from the question list the screen was started with.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.peldatix.quikuiz.API.TestModelClass;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class TestActivityTest extends AppTest {
    private static final int GREEN = 0xFF4CAF50;
    private static final int RED = 0xFFF44336;
    private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    private TestActivity quiz;

    @After
    public void stopTimer() {
        // Cancels the quiz countdown so it stops ticking after the test; quiz is null here if a
        // test never opened one.
        quiz.timer.cancel();
    }

    /** Signs in anonymously (50 credits) and opens a quiz of the 10 easy General Knowledge questions (40 credits left). */
    private Dialog openQuiz() {
        MainActivity main = signInAnonymously();
        createQuiz(main, R.id.createTest, "General Knowledge", "Easy", "10");
        quiz = next(main, TestActivity.class);
        Dialog start = dialog();
        // Runs one simulated second of main-looper work before the start dialog is used.
        waitSeconds(1);
        return start;
    }

    private void startQuiz() {
        click(openQuiz().findViewById(R.id.startestbtn));
    }

    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    private TestModelClass shownQuestion() {
        // The counter reads like "3/10", so 3 - 1 gives index 2 into the "data" list the screen
        // was started with.
        int index = Integer.parseInt(text(quiz, R.id.sorusayisitw).split("/")[0]) - 1;
        return ((ArrayList<TestModelClass>) quiz.getIntent().getSerializableExtra("data")).get(index);
    }

    private static String decoded(String html) {
        // &amp; is replaced last so that text such as "&amp;quot;" becomes the literal "&quot;"
        // rather than a quote.
        return html.replace("&quot;", "\"").replace("&#039;", "'").replace("&amp;", "&");
    }

    /**
     * With right true, gives the view holding the decoded correct answer; otherwise gives the
     * first view holding a wrong one. Fails the test if none matches.
     */
    private TextView answerView(boolean right) {
        String correct = decoded(shownQuestion().getCorrect_answer());
        for (int id : ANSWERS) {
            TextView answer = quiz.findViewById(id);
            if (answer.getText().toString().equals(correct) == right) {
                return answer;
            }
        }
        throw new AssertionError();
    }

    private static int color(TextView answer) {
        return ((GradientDrawable) answer.getBackground()).getColor().getDefaultColor();
    }

    private void answerTheRestRight() {
        // Stops only once the counter reads 10/10 and the answers are no longer clickable, that is
        // after the last question is answered. The one-second wait lets each answer move on to the
        // next question.
        while (!text(quiz, R.id.sorusayisitw).equals("10/10") || quiz.findViewById(R.id.answer1).isClickable()) {
            click(answerView(true));
            waitSeconds(1);
        }
    }

    /** Waits, in real time, until the timer on screen ticks. */
    private void awaitTick() {
        String before = text(quiz, R.id.zamantw);
        // Gives up after 50 rounds of 100 ms, about five seconds, running posted main-looper work
        // after each sleep.
        for (int i = 0; i < 50 && text(quiz, R.id.zamantw).equals(before); i++) {
            sleep(100);
            idle();
        }
        assertNotEquals(before, text(quiz, R.id.zamantw));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void quizShowsEachQuestionMarksTheAnswersAndCollectsTwoCreditsForEachRightOne() {
        Dialog start = openQuiz();
        assertEquals("General Knowledge - 10 question", ((TextView) start.findViewById(R.id.categorywrite)).getText().toString());
        click(start.findViewById(R.id.startestbtn));
        assertFalse(start.isShowing());
        for (int n = 1; n <= 10; n++) {
            TestModelClass question = shownQuestion();
            assertEquals(n + "/10", text(quiz, R.id.sorusayisitw));
            assertEquals("General Knowledge", text(quiz, R.id.questioncategorytw));
            assertEquals("Easy", text(quiz, R.id.questionlevel));
            assertEquals(decoded(question.getQuestion()), text(quiz, R.id.questiontw));
            HashSet<String> shown = new HashSet<>();
            for (int id : ANSWERS) {
                shown.add(text(quiz, id));
            }
            // The four answers, in any order, are the question's right answer and its three wrong
            // ones.
            assertEquals(new HashSet<>(Arrays.asList(decoded(question.getCorrect_answer()), decoded(question.getIncorrect_answer1()),
                    decoded(question.getIncorrect_answer2()), decoded(question.getIncorrect_answer3()))), shown);
            TextView right = answerView(true);
            // The first question is answered wrongly and the other nine rightly.
            TextView clicked = answerView(n > 1);
            click(clicked);
            assertEquals(GREEN, color(right));
            if (n == 1) {
                assertEquals(RED, color(clicked));
            }
            waitSeconds(1);
        }
        Dialog finish = dialog();
        // Nine right answers at two credits each give 18.
        assertEquals("18", ((TextView) finish.findViewById(R.id.coinsayisi)).getText().toString());
        click(finish.findViewById(R.id.collectbtn));
        // The 40 credits left after paying for the quiz, plus 18, give 58.
        assertEquals("58", read(userPath("credi")));
        assertEquals("18", read(userPath("earned")));
        assertEquals("1", read(userPath("complete")));
        assertEquals("General Knowledge-9/10-Easy", read(userPath("lasttest")));
        assertTrue(quiz.isFinishing());

        // Once destroyed, the screen no longer follows the stored credit, so writing 7 leaves its
        // copy at 58.
        destroy(quiz);
        write(userPath("credi"), "7");
        assertEquals("58", quiz.mevcutkredi);
    }

    @Test
    public void timerMovesOnToTheNextQuestionAfter20Seconds() {
        startQuiz();
        // Polls up to 150 rounds of 200 ms, 30 seconds in all, until the counter leaves 1/10. Each
        // round advances the main looper by the same time.
        for (int i = 0; i < 150 && text(quiz, R.id.sorusayisitw).equals("1/10"); i++) {
            sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals("2/10", text(quiz, R.id.sorusayisitw));
    }

    @Test
    public void jokerMarksTheRightAnswerCountsItAndCosts10Credits() {
        startQuiz();
        click(quiz.findViewById(R.id.testjoker));
        Dialog joker = dialog();
        assertEquals("You have 40 credit, wanna you buy joker for this question with 10 credit?",
                ((TextView) joker.findViewById(R.id.buyjokertext)).getText().toString());
        click(joker.findViewById(R.id.buyjoker));
        assertFalse(joker.isShowing());
        assertEquals(GREEN, color(answerView(true)));
        waitSeconds(1);
        answerTheRestRight();
        Dialog finish = dialog();
        // The joker question counts as right, so all ten give 10 × 2 = 20.
        assertEquals("20", ((TextView) finish.findViewById(R.id.coinsayisi)).getText().toString());
        click(finish.findViewById(R.id.collectbtn));
        // 40 minus the joker's 10, plus 20, gives 50.
        assertEquals("50", read(userPath("credi")));
    }

    @Test
    public void jokerIsRefusedBelow10CreditsAndCancelResumesTheQuestion() {
        startQuiz();
        // The credit is lowered after the quiz opened, and the joker dialog reads the new value,
        // 5.
        write(userPath("credi"), "5");
        click(quiz.findViewById(R.id.testjoker));
        Dialog joker = dialog();
        assertEquals("You have 5 credit, you need 10 credit for buying joker",
                ((TextView) joker.findViewById(R.id.buyjokertext)).getText().toString());
        click(joker.findViewById(R.id.buyjoker));
        // Below 10 credits the purchase is refused with a toast and the dialog stays open.
        assertEquals("Insufficient Credi", ShadowToast.getTextOfLatestToast());
        assertTrue(joker.isShowing());
        click(joker.findViewById(R.id.canceljoker));
        assertFalse(joker.isShowing());
        assertTrue(quiz.findViewById(R.id.testjoker).isClickable());
        assertEquals("1/10", text(quiz, R.id.sorusayisitw));
        awaitTick();
    }

    @Test
    public void backAsksBeforeLeavingAndContinueResumesTheTimer() {
        startQuiz();
        quiz.onBackPressed();
        Dialog exit = dialog();
        click(exit.findViewById(R.id.canceltestac));
        assertFalse(exit.isShowing());
        assertFalse(quiz.isFinishing());
        // Cancelling the leave dialog keeps the screen and restarts the countdown.
        awaitTick();
        quiz.onBackPressed();
        click(dialog().findViewById(R.id.exitest));
        assertTrue(quiz.isFinishing());
    }
}
