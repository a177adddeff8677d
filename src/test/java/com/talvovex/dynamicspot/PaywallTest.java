/*
 * Drives the three paywall screens (SettingsOptions, SettingsOptions2, SettingsOptionsNew) and the
 * pro dialog that leads to SettingsOptionsNew, then checks whether pro was unlocked. Each test
 * sets the BillingClient state with setOwnedForTest and setPaysForTest, opens a screen through
 * open, clicks its views, and reads the outcome in three places: the pro flag in the default
 * shared preferences, the latest toast, and the acknowledged state of the Purchase objects. That
 * BillingClient state is static and outlives a test, so resetStore clears it after every test.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three paywalls on the billing stand-in, which answers unpaid unless a test says so. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /**
     * The same default preferences file the screens write to. pro() reads it, and some tests write
     * price strings to it before opening a screen so that onCreate finds them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Runs after every test, pass or fail, so a purchase owned or a paying mode set in one test
     * cannot unlock a screen in the next.
     */
    @After
    public void resetStore() {
        // With no arguments, the owned list is set to nothing.
        BillingClient.setOwnedForTest();
        BillingClient.setPaysForTest(false);
    }

    /**
     * The isDiscount extra is always sent, true or false, so every screen sees an explicit value.
     * setup() runs create, start and resume before returning, so a purchase check a screen makes
     * on resume has already finished when the test gets the instance.
     */
    private <T extends Activity> T open(Class<T> screen, boolean discount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isDiscount", discount);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Pro counts as unlocked only when the boolean under key "100" is true; a missing key reads as
     * false.
     */
    private boolean pro() {
        return prefs.getBoolean("100", false);
    }

    /**
     * The cast is unchecked, so the id must name a TextView in the screen's layout or the test
     * fails with a ClassCastException.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the store holds now, asked the way the screens ask it. */
    private static List<Purchase> owned(String type) {
        // Queries the store with a fresh client, following the same steps as the screens: connect
        // first, then query purchases of the given product type.
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        client.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult result) {}
            @Override public void onBillingServiceDisconnected() {}
        });
        List<Purchase> found = new ArrayList<>();
        // found is returned right after this call, so the check at the end of the paid-flow test
        // depends on the listener filling it before queryPurchasesAsync returns. If it ran later,
        // the list would be empty and subs.get(0) would throw.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (r, p) -> found.addAll(p));
        return found;
    }

    @Test
    public void optionsBuysCoffeeAtOnceAndStaysUnpaid() {
        // Nothing is owned and no view is clicked. Opening the screen by itself starts the coffee
        // purchase, and that purchase comes back cancelled.
        SettingsOptions a = open(SettingsOptions.class, false);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(pro());
        assertTrue(a.isFinishing()); // onResume finds no purchase and closes the screen
    }

    @Test
    public void optionsUnlocksOwnedCoffeeButNotPendingOne() {
        // A PENDING aod_coffee purchase is owned but must not unlock. The screen only shows the
        // pending toast, and the flag stays false.
        BillingClient.setOwnedForTest(new Purchase("aod_coffee", "inapp", Purchase.PurchaseState.PENDING));
        SettingsOptions a = open(SettingsOptions.class, false);
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());
        assertFalse(pro());

        // With isDiscount the flow is for aod_coffee_small; an owned one unlocks and is acknowledged.
        Purchase small = new Purchase("aod_coffee_small", "inapp", Purchase.PurchaseState.PURCHASED);
        BillingClient.setOwnedForTest(small);
        a = open(SettingsOptions.class, true);
        assertTrue(pro());
        // The test checks the Purchase reference it passed in, so this relies on the screen
        // acknowledging that same object.
        assertTrue(small.isAcknowledged());
        assertTrue(a.isFinishing());
    }

    @Test
    public void options2ShowsPlansAndStaysUnpaid() {
        // Prices are stored as ready-made strings. The weekly one is shown with " / week"
        // appended. No yearly price is stored, so the yearly text is only the suffix " / year".
        prefs.edit().putString("prefProPriceWeekly", "1,99 €").putString("prefProPriceOnetime", "9,99 €").commit();
        SettingsOptions2 a = open(SettingsOptions2.class, false);
        assertEquals("1,99 € / week", text(a, R.id.weekly_price_text));
        assertEquals(" / year", text(a, R.id.yearly_price_text));
        assertEquals("9,99 €", text(a, R.id.onetime_price_text));
        // Choosing the one-time plan shows onetime_desc. Choosing the yearly plan shows
        // weekly_desc, the same text the weekly plan uses.
        a.findViewById(R.id.onetime_option).performClick();
        assertEquals(a.getString(R.string.onetime_desc), text(a, R.id.descriptionText));
        a.findViewById(R.id.yearly_option).performClick();
        assertEquals(a.getString(R.string.weekly_desc), text(a, R.id.descriptionText));
        // Buying with nothing paid leaves the flag false and the screen open.
        a.findViewById(R.id.purchase_button).performClick();
        assertFalse(pro());
        assertFalse(a.isFinishing());
    }

    @Test
    public void options2UnlocksOwnedOneTimeProduct() {
        Purchase onetime = new Purchase("aod_onetime", "inapp", Purchase.PurchaseState.PURCHASED);
        // Only aod_onetime is owned. The weekly plan, selected by default, therefore cancels,
        // while the one-time plan unlocks.
        BillingClient.setOwnedForTest(onetime);
        SettingsOptions2 a = open(SettingsOptions2.class, false);
        a.findViewById(R.id.purchase_button).performClick(); // weekly: not owned, cancelled
        assertFalse(pro());
        // After switching to the one-time plan, the purchase finds the owned product, sets the
        // flag, acknowledges the purchase and closes the screen.
        a.findViewById(R.id.onetime_option).performClick();
        a.findViewById(R.id.purchase_button).performClick();
        assertTrue(pro());
        assertTrue(onetime.isAcknowledged());
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionsNewShowsPlansAndStaysUnpaid() {
        // prefProPriceYearly fills price2 and prefProPrice fills price3. The summary under abo
        // starts as pref_buy_sub_sum and changes to pref_buy_one_sum after buy3 is tapped.
        prefs.edit().putString("prefProPriceYearly", "19,99 €").putString("prefProPrice", "4,99 €").commit();
        SettingsOptionsNew a = open(SettingsOptionsNew.class, true);
        assertEquals("19,99 €", text(a, R.id.price2));
        assertEquals("4,99 €", text(a, R.id.price3));
        assertEquals(a.getString(R.string.pref_buy_sub_sum), text(a, R.id.abo));
        a.findViewById(R.id.buy3).performClick();
        assertEquals(a.getString(R.string.pref_buy_one_sum), text(a, R.id.abo));
        // next starts the purchase of the selected plan. Since nothing is paid, the flag stays
        // false and the screen stays open.
        a.findViewById(R.id.next).performClick();
        assertFalse(pro());
        assertFalse(a.isFinishing());
    }

    @Test
    public void optionsNewPaidFlowSetsFlagAndFinishes() {
        // With paying on, the purchase flow completes. buy2 selects the yearly subscription and
        // next buys it.
        BillingClient.setPaysForTest(true);
        SettingsOptionsNew a = open(SettingsOptionsNew.class, false);
        a.findViewById(R.id.buy2).performClick();
        a.findViewById(R.id.next).performClick();
        assertTrue(pro());
        assertTrue(a.isFinishing());
        // The purchase the screen made is now in the store under "subs". It holds the single
        // product sub_yearly and has already been acknowledged.
        List<Purchase> subs = owned("subs");
        assertEquals(List.of("sub_yearly"), subs.get(0).getProducts());
        assertTrue(subs.get(0).isAcknowledged());
    }

    @Test
    public void proDialogOpensOptionsNew() {
        // A bare Activity is passed as both of the first two arguments to showProDialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showProDialog(host, host, "Locked row", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the started intent exists before it is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsOptionsNew.class.getName(), next.getComponent().getClassName());
        // The default of true means a missing extra fails the check, so this proves isDiscount was
        // sent explicitly as false.
        assertFalse(next.getBooleanExtra("isDiscount", true));
    }
}
