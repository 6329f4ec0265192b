/*
 * Maps each category label to a numeric id string, built once in a static block where the label at
 * array index i gets id 9 + i; convertToID is a plain lookup in that table.
 */
package com.peldatix.quikuiz.API;

import java.util.HashMap;
import java.util.Map;

//turns a category name of the spinners into Open Trivia DB's category id
public class ConvertCategoryClass {

    private static final Map<String, String> IDS = new HashMap<>();

    static {
        String[] names = {"General Knowledge", "Entertainment: Books", "Entertainment: Film", "Entertainment: Music",
                "Entertainment: Musicals & Theatres", "Entertainment: Television", "Entertainment: Video Games",
                "Entertainment: Board Games", "Science & Nature", "Science: Computers", "Science: Mathematics",
                "Mythology", "Sports", "Geography", "History", "Politics", "Art", "Celebrities", "Animals", "Vehicles",
                "Entertainment: Comics", "Science: Gadgets", "Entertainment: Japanese Anime & Manga",
                "Entertainment: Cartoon & Animations"};
        for (int i = 0; i < names.length; i++) {
            // Ids run from 9 for the first name to 32 for the twenty-fourth; for example, "Science
            // & Nature" at index 8 gets "17".
            IDS.put(names[i], String.valueOf(9 + i));
        }
    }

    /**
     * Gives null for any name not in the table, including a different spelling or case, because
     * HashMap.get finds no matching key.
     */
    public static String convertToID(String name) {
        return IDS.get(name);
    }
}
