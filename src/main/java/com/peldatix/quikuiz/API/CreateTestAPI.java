package com.peldatix.quikuiz.API;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

//gets multiple choice questions from Open Trivia DB's api.php
public class CreateTestAPI {

    //server address; the setting quikuiz.opentdb.url (-Dquikuiz.opentdb.url=...) points it at another server
    static final String DEFAULT_URL = "https://opentdb.com";

    private final String categoryCode;
    private final String totalQuestion;
    private final String difficulty;
    private volatile ArrayList<TestModelClass> testList = new ArrayList<>();

    public CreateTestAPI(String categoryCode, String totalQuestion, String difficulty) {
        this.categoryCode = categoryCode;
        this.totalQuestion = totalQuestion;
        this.difficulty = difficulty;
    }

    //fetches the questions off the main thread; the list is set when all of them are read
    public void getTestData() {
        final String url = System.getProperty("quikuiz.opentdb.url", DEFAULT_URL) + "/api.php?amount=" + totalQuestion
                + "&category=" + categoryCode + (difficulty != null ? "&difficulty=" + difficulty : "") + "&type=multiple";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                    }
                    JSONObject response = new JSONObject(body.toString());
                    if (response.getInt("response_code") == 0) {
                        ArrayList<TestModelClass> list = new ArrayList<>();
                        JSONArray results = response.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject result = results.getJSONObject(i);
                            JSONArray incorrect = result.getJSONArray("incorrect_answers");
                            list.add(new TestModelClass(result.getString("category"), result.getString("difficulty"),
                                    result.getString("question"), result.getString("correct_answer"),
                                    incorrect.getString(0), incorrect.getString(1), incorrect.getString(2)));
                        }
                        testList = list;
                    }
                } catch (Exception e) {
                    Log.e("CreateTestAPI", "" + e.getMessage());
                }
            }
        }, "CreateTestAPI").start();
    }

    public ArrayList<TestModelClass> getTestList() {
        return testList;
    }
}
