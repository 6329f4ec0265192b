/*
 * Holds one purchase record as two strings, date and credi, and only date has a setter.
 */
package com.peldatix.quikuiz;

//one purchase as stored under /users/<uid>/satinalim/<n>
public class BuyedDataClass {

    private String date;
    private String credi;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCredi() {
        return credi;
    }
}
