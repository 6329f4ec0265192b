/*
 * Checks the credit shop through BuyCrediActivity. Clicking a product starts nothing and adds
 * nothing; credits only move when a purchase is delivered to the billing callback. Each delivery
 * raises the balance, counts the purchase and logs it under the user with its old and new credits.
 * An order id without the GPA prefix zeroes the account and files the user's mail under
 * /dolandiricilar.
 */
package com.peldatix.quikuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.junit.Test;

import java.util.Date;
import java.util.Map;

public class BuyCrediActivityTest extends AppTest {
    static final long PURCHASE_TIME = 1796904000000L; // 10 Dec 2026, 12:00 UTC

    /** A purchase as Google Play delivers it to BillingProcessor. */
    static TransactionDetails transaction(String orderId, String productId) {
        // Only the order id and product id vary between tests; the time is fixed so the logged
        // date can be predicted, and the token is built from the order id so it differs per order.
        return new TransactionDetails(new PurchaseInfo("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.peldatix.quikuiz\","
                + "\"productId\":\"" + productId + "\",\"purchaseTime\":" + PURCHASE_TIME + ",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + orderId + "\"}", "signature"));
    }

    static void deliver(BuyCrediActivity buy, String orderId, String productId) {
        // Calls the callback directly, as a finished purchase would, then idles so the database
        // writes and their listeners run before any assertion.
        buy.onProductPurchased(productId, transaction(orderId, productId));
        idle();
    }

    @Test
    public void creditsAreBoughtThroughBillingAndADeliveredPurchaseAddsThem() {
        MainActivity main = next(signInWithGoogle("buyer", "Bea"), MainActivity.class);
        BuyCrediActivity buy = open(main, R.id.crediImg, BuyCrediActivity.class);
        TextView credits = buy.findViewById(R.id.crediTw);
        assertEquals("100", credits.getText().toString());
        // None of the four buttons may start a screen or touch the balance: without a delivered
        // purchase it stays at the Google start of 100.
        for (int id : new int[]{R.id.yuzcredi, R.id.besyuzcredi, R.id.bincredi, R.id.vipaccount}) {
            click(buy.findViewById(id));
        }
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals("100", read(userPath("credi")));

        // Worked: 100coin takes 100 to 200 and writes record 0 with eskikredi 100 and yenikredi
        // 200; the mail is the token subject plus @mail.example.
        deliver(buy, "GPA.3344-0001", "100coin");
        assertEquals("200", credits.getText().toString());
        assertEquals("1", read(userPath("satinalimsayisi")));
        Map<?, ?> purchase = (Map<?, ?>) read(userPath("satinalim/0"));
        assertEquals("{credi=100, date=" + new Date(PURCHASE_TIME) + ", eskikredi=100, googlekimlik=GPA.3344-0001, "
                + "mail=buyer@mail.example, yenikredi=200}", purchase.toString());

        // vipaccount adds 1000 (200 to 1200), sets isVip and becomes record 1.
        deliver(buy, "GPA.3344-0002", "vipaccount");
        assertEquals("1200", read(userPath("credi")));
        assertEquals(true, read(userPath("isVip")));
        assertEquals("2", read(userPath("satinalimsayisi")));
        assertEquals("1000", read(userPath("satinalim/1/credi")));

        // An ad adds 10: 1200 to 1210.
        click(buy.findViewById(R.id.watchads));
        assertEquals("1210", credits.getText().toString());
    }

    @Test
    public void anOrderIdWithoutGPAIsTreatedAsFraud() {
        MainActivity main = next(signInWithGoogle("fraud", "Fred"), MainActivity.class);
        BuyCrediActivity buy = open(main, R.id.crediImg, BuyCrediActivity.class);
        // The order id lacks the GPA prefix, so the 100 starting credits drop to 0 and no purchase
        // is counted or logged.
        deliver(buy, "3344-0001", "500coin");
        assertEquals("fraud@mail.example", read("/dolandiricilar/" + uid() + "/mail"));
        assertEquals("0", read(userPath("credi")));
        assertEquals("0", read(userPath("satinalimsayisi")));
        assertNull(read(userPath("satinalim")));
    }
}
