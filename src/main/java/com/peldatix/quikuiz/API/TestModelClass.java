/*
 * Holds one question as seven final strings: its category, difficulty, text, the correct answer
 * and three wrong ones. The constructor sets them all once, and getters read them. Because the
 * class is Serializable, an instance can be written out through Java serialization.
 */
package com.peldatix.quikuiz.API;

import java.io.Serializable;

//one multiple choice question from Open Trivia DB
public class TestModelClass implements Serializable {

    /**
     * Category and difficulty are kept as plain text, and nothing here checks them against the
     * names in ConvertCategoryClass.
     */
    private final String category;
    private final String difficulty;
    private final String question;
    private final String correct_answer;
    /**
     * The wrong answers sit in exactly three fixed fields, so a question with any other number of
     * them cannot be held.
     */
    private final String incorrect_answer1;
    private final String incorrect_answer2;
    private final String incorrect_answer3;

    /**
     * Arguments are stored as given with no null or empty check, so the matching getter returns
     * null when null was passed.
     */
    public TestModelClass(String category, String difficulty, String question, String correct_answer,
                          String incorrect_answer1, String incorrect_answer2, String incorrect_answer3) {
        this.category = category;
        this.difficulty = difficulty;
        this.question = question;
        this.correct_answer = correct_answer;
        this.incorrect_answer1 = incorrect_answer1;
        this.incorrect_answer2 = incorrect_answer2;
        this.incorrect_answer3 = incorrect_answer3;
    }

    public String getCategory() {
        return category;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getQuestion() {
        return question;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public String getIncorrect_answer1() {
        return incorrect_answer1;
    }

    public String getIncorrect_answer2() {
        return incorrect_answer2;
    }

    public String getIncorrect_answer3() {
        return incorrect_answer3;
    }
}
