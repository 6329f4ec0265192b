/*
 * Checks the credit-activity screen reached through the profile: it lists delivered purchases
 * oldest first with their day and credits, at most five rows, and otherwise shows a no-activity
 * notice and a buy button. While open it follows the database, and once destroyed it stops
 * following it.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class CrediesActivityTest extends AppTest {

    private static CrediesActivity openCreditActivities(MainActivity main) {
        // Reaches CrediesActivity as a user does, through ProfileActivity's link.
        return open(open(main, R.id.account, ProfileActivity.class), R.id.crediactivitiestw, CrediesActivity.class);
    }


    @Test
    public void showsEachPurchaseWithItsDayAndCredits() {
        MainActivity main = signInAnonymously();
        BuyCrediActivityTest.deliver(open(main, R.id.crediImg, BuyCrediActivity.class), "GPA.5566-0001", "500coin");
        CrediesActivity credies = openCreditActivities(main);
        assertEquals("10 Dec 2026", text(credies, R.id.date1));
        assertEquals("500", text(credies, R.id.credi1));
        assertEquals("gone", text(credies, R.id.date2));
        assertEquals("gone", text(credies, R.id.noactivitytw));
        assertEquals(View.GONE, credies.findViewById(R.id.buycredi).getVisibility());

        // After destroy the screen must no longer listen: writing 7 leaves it at 550, the 50
        // anonymous credits plus the 500 bought.
        destroy(credies);
        write(userPath("credi"), "7");
        assertEquals("550", text(credies, R.id.crediTw));
    }

    @Test
    public void withoutPurchasesOffersToBuyAndShowsAtMostFive() {
        MainActivity main = signInAnonymously();
        CrediesActivity credies = openCreditActivities(main);
        assertEquals("gone", text(credies, R.id.date1));
        assertEquals(View.VISIBLE, credies.findViewById(R.id.noactivity).getVisibility());
        assertEquals(View.VISIBLE, credies.findViewById(R.id.noactivitytw).getVisibility());
        BuyCrediActivity buy = open(credies, R.id.buycredi, BuyCrediActivity.class);

        String[] products = {"100coin", "500coin", "1000coin", "100coin", "500coin", "1000coin"};
        for (int i = 0; i < products.length; i++) {
            // These deliveries happen after CrediesActivity is open, so its rows must fill from
            // database updates; the order ids end in 0 to 5 to stay distinct.
            BuyCrediActivityTest.deliver(buy, "GPA.5566-000" + i, products[i]);
        }
        int[] dates = {R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5};
        int[] credits = {R.id.credi1, R.id.credi2, R.id.credi3, R.id.credi4, R.id.credi5};
        // Six purchases, five rows: row i shows purchase i, so the sixth never appears.
        for (int i = 0; i < 5; i++) {
            assertEquals("10 Dec 2026", text(credies, dates[i]));
            assertEquals(products[i].replace("coin", ""), text(credies, credits[i]));
        }
        assertEquals("gone", text(credies, R.id.noactivitytw));
    }
}
