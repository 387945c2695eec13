/*
 * Tests the billing side of the entry screen with SkuDetails and Purchase objects built from JSON.
 * It checks the price dialog's per-row states, the shop dialog's price order, the details cache's
 * deduplication, the storing of owned purchases when setup fails, and the path from a purchase
 * update to a started game. OwnedPurchases replaces the real BillingClient where a test needs
 * control over the connection and the owned purchases.
 */
package jalralin.hopades.com;

import static jalralin.hopades.com.TestHost.get;
import static jalralin.hopades.com.TestHost.settle;
import static jalralin.hopades.com.TestHost.startEntry;
import static jalralin.hopades.com.TestHost.store;
import static jalralin.hopades.com.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import app.billing.BillingManager;
import app.trial.TrialChecker;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Ten product ids in the order the price dialog lists them. The first test leaves out
     * jalralin_level_8, so nine rows remain.
     */
    private static final String[] PRODUCTS = {"jalralin_level_5", "jalralin_level_6", "jalralin_level_7", "jalralin_level_8",
            "jalralin_level_56", "jalralin_level_78", "jalralin_level_5678", "quartal", "semester", "yearly"};
    /**
     * One day in milliseconds. Stored subscription values are day numbers, that is, a time in
     * milliseconds divided by DAY.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void freshHost() throws Exception {
        TestHost.reset();
    }

    /**
     * The price text is "N,00 €" and price_amount_micros is N * 1,000,000. For example, 3 gives
     * "3,00 €" and 3000000.
     */
    private static SkuDetails details(String product, int euros) throws Exception {
        return new SkuDetails("{\"productId\":\"" + product + "\",\"type\":\"inapp\",\"price\":\"" + euros
                + ",00 €\",\"price_amount_micros\":" + euros * 1000000L + ",\"title\":\"" + product
                + " (Jalralin)\",\"description\":\"About " + product + "\"}");
    }

    /**
     * The state argument becomes purchaseState and time becomes purchaseTime. The purchase token
     * is built from the product id, so each product's token is distinct.
     */
    private static Purchase purchase(String product, int state, long time) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"jalralin.hopades.com\",\"productId\":\"" + product
                + "\",\"purchaseTime\":" + time + ",\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + product
                + "\",\"acknowledged\":false}", "signature");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Returns the first Button child of a row, or null for rows that show no state button.
     */
    private static Button button(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Button) {
                return (Button) row.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void priceDialogMarksBoughtCodeAndBuyRowsWithTheirExpiry() throws Exception {
        JalralinEntry entry = startEntry();
        List<SkuDetails> known = new ArrayList<>();
        for (String product : PRODUCTS) {
            if (!product.equals("jalralin_level_8")) {
                known.add(details(product, 1));
            }
        }
        // Only products in this cache get a row; the missing level 8 is why the grid has nine
        // rows, not ten.
        BillingManager.getInstance(entry, (result, purchases) -> { }).addSkuDetails(known);
        long today = System.currentTimeMillis() / DAY;
        store(entry, "jalralin_level_5", "jalralin_level_5");
        // Day numbers 183 and 367 days in the past. The semester row below still shows "Bought",
        // while the yearly row shows nothing.
        store(entry, "semester", Long.toString(today - 183));
        store(entry, "yearly", Long.toString(today - 367));
        // The trial reply carries two code lists, for level 6 and level 7, so both rows can be
        // marked by a code once their keys hold a time.
        TestHost.replies.put("www.trial-server.example", "ok@#€Ann@#€2026-12-01 00:00:00@#€7@#€2026-12-13 00:00:00"
                + "@#€code6@#€jalralin_level_6@#€a@#€code7@#€jalralin_level_7@#€b");
        new TrialChecker(entry, (short) 1, "id", "DE");
        settle();
        store(entry, "code6", Long.toString(System.currentTimeMillis()));
        // The code6 time is now and the code7 time is 93 days old. Only the level 6 row shows
        // "Code", and the level 7 row shows no button.
        store(entry, "code7", Long.toString(System.currentTimeMillis() - 93 * DAY));

        entry.findViewById(R.id.prices).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertTrue(prices.isShowing());
        GridLayout grid = prices.findViewById(R.id.prices_grid);
        // a row for each of the nine known products, the last one yearly
        assertEquals(1 + 9, grid.getChildCount());
        String[] expected = {"Bought", "Code", null, null, null, null, null, "Bought", null};
        for (int i = 0; i < 9; i++) {
            GridLayout row = (GridLayout) grid.getChildAt(1 + i);
            Button state = button(row);
            assertEquals(i + "", expected[i], state == null ? null : state.getText().toString());
        }
        GridLayout yearly = (GridLayout) grid.getChildAt(9);
        // The row label is the product id followed by a space, not the SkuDetails title.
        assertEquals("yearly ", ((TextView) yearly.getChildAt(0)).getText().toString());
        GridLayout bought = (GridLayout) grid.getChildAt(1);
        // The bought row's button and the bought row itself get their own background colours. The
        // code row's button gets a third colour, and the level 7 row, which has no button, gets a
        // fourth.
        assertEquals(0xFF0F9D58, ((ColorDrawable) button(bought).getBackground()).getColor());
        assertEquals(0xFFBBFFBB, ((ColorDrawable) bought.getBackground()).getColor());
        assertEquals(0xFFCFCF58, ((ColorDrawable) button((GridLayout) grid.getChildAt(2)).getBackground()).getColor());
        assertEquals(0xFF9999FF, ((ColorDrawable) ((View) grid.getChildAt(3)).getBackground()).getColor());
    }

    @Test
    public void shopDialogSortsByPriceAndItsBuyButtonCloses() throws Exception {
        JalralinEntry entry = startEntry();
        BillingManager billing = BillingManager.getInstance(entry, (result, purchases) -> { });
        // The offers are passed with prices of 3, 12 and 1 euros. The grid lists them in ascending
        // order, with the price text as each row's third child.
        List<SkuDetails> offers = new ArrayList<>(Arrays.asList(details("jalralin_level_5", 3),
                details("jalralin_level_56", 12), details("jalralin_level_5678", 1)));
        new PurchaseDialog(entry, billing, offers, "inapp");
        Dialog shop = ShadowDialog.getLatestDialog();
        GridLayout grid = shop.findViewById(R.id.prices_grid);
        assertEquals(3, grid.getChildCount());
        String[] order = {"1,00 €", "3,00 €", "12,00 €"};
        for (int i = 0; i < 3; i++) {
            assertEquals(order[i], ((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(2)).getText().toString());
        }
        assertEquals("jalralin_level_5678 ", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
        // Pressing buy closes the dialog even though no real billing flow can start here.
        button((ViewGroup) grid.getChildAt(0)).performClick();
        settle();
        assertFalse(shop.isShowing());
    }

    @Test
    public void detailsCacheKeepsEachProductOnce() throws Exception {
        Activity entry = startEntry();
        BillingManager billing = BillingManager.getInstance(entry, (result, purchases) -> { });
        // semester arrives twice but is cached once, and the order is that of first arrival.
        billing.addSkuDetails(new ArrayList<>(Arrays.asList(details("quartal", 1), details("semester", 2))));
        billing.addSkuDetails(new ArrayList<>(Arrays.asList(details("semester", 2), details("yearly", 3))));
        List<String> cached = new ArrayList<>();
        for (SkuDetails details : billing.getSkuDetails()) {
            cached.add(details.getSku());
        }
        assertEquals(Arrays.asList("quartal", "semester", "yearly"), cached);
    }

    @Test
    public void failedSetupStoresTheOwnedPurchases() throws Exception {
        Activity entry = startEntry();
        BillingManager billing = new BillingManager(entry, 5, (result, purchases) -> { });
        // Twenty thousand days plus 5 ms. Dividing by DAY drops the 5 ms, so the quartal
        // subscription is stored as "20000".
        long bought = 20000 * DAY + 5;
        Map<String, List<Purchase>> owned = new HashMap<>();
        owned.put("inapp", Arrays.asList(purchase("jalralin_level_56", 0, bought), purchase("jalralin_level_7", 4, bought)));
        owned.put("subs", Collections.singletonList(purchase("quartal", 0, bought)));
        TestHost.set(BillingManager.class, billing, "billingClient", new OwnedPurchases(owned));

        // Although only "inapp" history is asked for and setup reported BILLING_UNAVAILABLE, owned
        // purchases of both types end up stored. The inapp level is stored under its own id and
        // the subscription as its purchase day.
        billing.queryPurchaseHistory("inapp", (result, history) -> { });
        assertEquals("jalralin_level_56", stored(entry, "jalralin_level_56"));
        assertEquals("a pending purchase is not stored", "", stored(entry, "jalralin_level_7"));
        assertEquals("20000", stored(entry, "quartal"));
    }

    @Test
    public void purchaseUpdateStartsTheLevelAndIsAcknowledgedWithThanks() throws Exception {
        JalralinEntry entry = startEntry();
        // With no trial days left and level 5 selected, play starts nothing because level 5 is not
        // owned.
        store(entry, "trials", "0");
        entry.findViewById(R.id.levelImagePlus).performClick();
        entry.findViewById(R.id.navigation_jalralin).performClick();
        settle();
        assertNull(shadowOf(entry).getNextStartedActivity());

        BillingManager billing = get(entry, "billingHelper");
        // Response code 0 is OK. The update stores the level as owned, starts the game screen with
        // the level 5 values and shows the thanks alert.
        billing.onPurchasesUpdated(result(0), Collections.singletonList(purchase("jalralin_level_5", 0, System.currentTimeMillis())));
        settle();
        assertEquals("jalralin_level_5", stored(entry, "jalralin_level_5"));
        assertEquals("50015", shadowOf(entry).getNextStartedActivity().getStringExtra("values"));
        assertEquals(entry.getString(R.string.thanks), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Stands where the Play store would: its connection fails, and it owns the given purchases. */
    private static final class OwnedPurchases extends BillingClient {
        /**
         * Purchase lists per product type, answered by queryPurchasesAsync. A type with no entry
         * is answered with null.
         */
        private final Map<String, List<Purchase>> owned;

        OwnedPurchases(Map<String, List<Purchase>> owned) {
            this.owned = owned;
        }

        /**
         * isReady and getConnectionState both report no live connection, so the manager never sees
         * this client as connected.
         */
        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // The setup failure is reported at once, on the calling thread, so its handling
            // finishes before startConnection returns.
            listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE));
        }

        @Override
        public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
            // Answers with OK and the owned list even though the connection failed, which is what
            // lets the owned purchases be stored.
            listener.onQueryPurchasesResponse(result(0), owned.get(type));
        }

        @Override
        public int getConnectionState() {
            return BillingClient.ConnectionState.DISCONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String type) {
            return null;
        }

        /**
         * This and the remaining members do nothing and never call their listeners back.
         */
        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                PriceChangeConfirmationListener listener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        }
    }
}
