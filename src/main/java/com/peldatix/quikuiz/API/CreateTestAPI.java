package com.peldatix.quikuiz.API;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

//gets multiple choice questions from Open Trivia DB's api.php
public class CreateTestAPI {

    //server address; the setting quikuiz.opentdb.url (-Dquikuiz.opentdb.url=...) points it at another server
    static final String DEFAULT_URL = "https://opentdb.com";

    /**
     * Each query argument goes into the URL as given, with no encoding.
     */
    private final String categoryCode;
    private final String totalQuestion;
    private final String difficulty;
    private volatile ArrayList<TestModelClass> testList;
    private volatile Exception error;

    public CreateTestAPI(String categoryCode, String totalQuestion, String difficulty) {
        this.categoryCode = categoryCode;
        this.totalQuestion = totalQuestion;
        this.difficulty = difficulty;
    }

    //fetches the questions off the main thread; the list is set when the fetch ends: with all of them, or empty
    //when the server has too few or the fetch fails (then with the error)
    public void getTestData() {
        // The server address is read at each call, so changing the setting redirects only fetches
        // started after it. A null difficulty leaves the parameter out, so any difficulty is asked
        // for.
        final String url = System.getProperty("quikuiz.opentdb.url", DEFAULT_URL) + "/api.php?amount=" + totalQuestion
                + "&category=" + categoryCode + (difficulty != null ? "&difficulty=" + difficulty : "") + "&type=multiple";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    URLConnection connection = new URL(url).openConnection();
                    //the caller waits for the end of the fetch, so a server that stops answering ends it too
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                    }
                    JSONObject response = new JSONObject(body.toString());
                    ArrayList<TestModelClass> list = new ArrayList<>();
                    // Any other response code leaves the list empty, with no error.
                    if (response.getInt("response_code") == 0) {
                        JSONArray results = response.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject result = results.getJSONObject(i);
                            // Each question needs at least three incorrect answers. With fewer,
                            // getString throws, and the whole fetch ends empty with that error.
                            JSONArray incorrect = result.getJSONArray("incorrect_answers");
                            list.add(new TestModelClass(result.getString("category"), result.getString("difficulty"),
                                    result.getString("question"), result.getString("correct_answer"),
                                    incorrect.getString(0), incorrect.getString(1), incorrect.getString(2)));
                        }
                    }
                    // The list is written last. A caller that polls getTestList for non-null
                    // therefore never sees a half-filled list.
                    testList = list;
                } catch (Exception e) {
                    Log.e("CreateTestAPI", "" + e.getMessage());
                    // Error is set before the empty list. A caller that sees the list non-null
                    // through the volatile field also sees the error.
                    error = e;
                    testList = new ArrayList<>();
                }
            }
        }, "CreateTestAPI").start();
    }

    //null while the fetch runs
    public ArrayList<TestModelClass> getTestList() {
        return testList;
    }

    //why the fetch failed, or null
    public Exception getError() {
        return error;
    }
}
