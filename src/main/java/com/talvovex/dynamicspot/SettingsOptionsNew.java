/*
 * Shows a plan picker with weekly, yearly and one-time cards and tracks the chosen card in
 * selectedPlan. When the next button is tapped, it connects to Google Play Billing and launches
 * the purchase for that plan. onCreate binds the views through l() and builds a billing client
 * without connecting; connectAndPurchase opens the connection on demand and records success in
 * billingState. Subscription plans need an offer token found by findOfferToken. The one-time plan
 * uses an in-app product whose ID depends on the isDiscount extra. Completed purchases arrive in
 * onPurchasesUpdated and go to j, which unlocks pro, stores the "100" flag, acknowledges the
 * purchase and closes the screen.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Ap.DjtWcpWsPImC;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.iEmL.NjVIOzm;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * Plan picker offering a weekly subscription, a yearly subscription
 * and a one-time purchase.
 */
public class SettingsOptionsNew extends Activity implements PurchasesUpdatedListener {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    // Cards
    public MaterialCardView weeklyCard;
    public MaterialCardView yearlyCard;
    public MaterialCardView oneTimeCard;
    /**
     * Price labels for the weekly, yearly and one-time cards in that order, filled from preference
     * strings in l().
     */
    public TextView price1Text;
    public TextView price2Text;
    public TextView price3Text;
    public TextView aboText, tipText;
    public ImageView closeIcon;

    /**
     * Read from the intent in onCreate. In discount mode the one-time card shows the prefProPrice
     * string and buys aod_coffee instead of aod_onetime.
     */
    public Boolean isDiscount = false;

    // 1=weekly default selected. 2=yearly, 3=one-time.
    public int selectedPlan = 1;
    /**
     * Set to 0 only after a successful billing setup. Any other value makes connectAndPurchase
     * rebuild and reconnect the client.
     */
    public int billingState = -123;

    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before the
        // layout is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pro);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // l() uses isDiscount to choose the one-time price key, so it must be read before l()
        // runs.
        isDiscount = getIntent().getBooleanExtra("isDiscount", false);

        // Draw edge-to-edge in fullscreen; the nav bar icons follow the
        // light/dark theme and the nav bar stays transparent.
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs on Android 12 (S) and later only; older versions keep the default bar appearance
        // and color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Dark theme is detected from the night-mode bits of the current configuration's
            // uiMode.
            boolean isDarkTheme = (getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                // The mask limits the change to the light-navigation flag. It is set in light
                // theme, giving dark icons, and cleared in dark theme, giving light icons.
                controller.setSystemBarsAppearance(
                        isDarkTheme ? 0 : WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }

        // l() reads prefs and isDiscount, so both must already be set at this point.
        l();

        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                        .build();

        // The client is built but not connected here. The first tap on next finds billingState not
        // yet 0 and replaces this client with a freshly connected one.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (billingClient != null) billingClient.isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing service connection when the screen is destroyed.
        billingClient.endConnection();
    }

    /**
     * Binds the card, price and text views and fills the prices from preferences. It also wires
     * the close button, the three plan cards and the next button, and shows weekly as the default
     * plan.
     */
    public void l() {
        weeklyCard = findViewById(R.id.buy1);
        yearlyCard = findViewById(R.id.buy2);
        oneTimeCard = findViewById(R.id.buy3);
        closeIcon = findViewById(R.id.close);
        aboText = findViewById(R.id.abo);
        price1Text = findViewById(R.id.price1);
        price2Text = findViewById(R.id.price2);
        price3Text = findViewById(R.id.price3);
        tipText = findViewById(R.id.tip2);

        // Prices cached in the preferences; empty until stored.
        String weeklyPrice = prefs.getString(NjVIOzm.FryxHeBWb, "");
        String yearlyPrice = prefs.getString("prefProPriceYearly", "");
        // Example: with isDiscount true the third card shows the string stored under prefProPrice;
        // otherwise it shows the one under prefProPriceOnetime.
        String onetimePrice = prefs.getString(
                isDiscount ? "prefProPrice" : "prefProPriceOnetime", "");

        price1Text.setText(weeklyPrice);
        price2Text.setText(yearlyPrice);
        price3Text.setText(onetimePrice);


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The initial state matches a tap on the weekly card, so the highlight, the summary text
        // and selectedPlan agree from the start.
        highlightSelectedCard(weeklyCard);
        aboText.setText(getString(R.string.pref_buy_sub_sum));
        selectedPlan = 1;

        weeklyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedCard(weeklyCard);
                aboText.setText(getString(R.string.pref_buy_sub_sum));
                selectedPlan = 1;
            }
        });

        yearlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedCard(yearlyCard);
                // Yearly shares the subscription summary text with weekly; only the one-time card
                // switches to pref_buy_one_sum.
                aboText.setText(getString(R.string.pref_buy_sub_sum));
                selectedPlan = 2;
            }
        });

        oneTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelectedCard(oneTimeCard);
                aboText.setText(getString(R.string.pref_buy_one_sum));
                selectedPlan = 3;
            }
        });

        Button nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPlan is read when the product query is built and again when its result
                // arrives.
                connectAndPurchase();
            }
        });
    }
    /**
     * Exactly one of the three cards is drawn as selected. A view that is none of them leaves all
     * three unselected.
     */
    public final void highlightSelectedCard(View selectedCard) {
        setCardSelected(weeklyCard, selectedCard == weeklyCard);
        setCardSelected(yearlyCard, selectedCard == yearlyCard);
        setCardSelected(oneTimeCard, selectedCard == oneTimeCard);
    }

    public final void setCardSelected(MaterialCardView card, boolean selected) {
        float density = getResources().getDisplayMetrics().density;
        card.setStrokeColor(getColor(selected ? R.color.plan_card_stroke_selected : R.color.plan_card_stroke));
        // The stroke is 2 dp when selected and 1 dp otherwise, converted to pixels. Example: at
        // density 2.75 this gives round(5.5) = 6 px versus round(2.75) = 3 px.
        card.setStrokeWidth(Math.round((selected ? 2 : 1) * density));
        card.setCardBackgroundColor(getColor(selected ? R.color.plan_card_bg_selected : R.color.plan_card_bg));
    }

    public void connectAndPurchase() {
        // The existing client is reused only when it is ready and a successful setup was recorded
        // in billingState.
        if (billingClient != null && billingClient.isReady()
                && billingState == 0) {
            launchPurchaseFlow();
        } else {
            PendingPurchasesParams pendingPurchasesParams =
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                            .build();
            // The old client is ended before being replaced, so its service connection does not
            // stay open.
            if (billingClient != null) billingClient.endConnection();
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection()
                    .setListener(this)
                    .build();
            billingClient.startConnection(
                    new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            // On failure nothing is shown and billingState keeps its value, so the
                            // next tap rebuilds the client and tries again.
                            if (billingResult.getResponseCode() == 0) {
                                billingState = 0;
                                launchPurchaseFlow();
                            }
                        }
                        @Override public void onBillingServiceDisconnected() {}
                    }
            );
        }
    }

    private void launchPurchaseFlow() {
        // This in-app ID serves the one-time plan: aod_coffee in discount mode, aod_onetime
        // otherwise.
        String sku = isDiscount ? "aod_coffee" : "aod_onetime";
        List<QueryProductDetailsParams.Product> productList = List.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build()
        );

        // Example: selectedPlan 2 queries sub_yearly as a "subs" product. Only plan 3 keeps the
        // in-app ID chosen above.
        if (selectedPlan == 1) {
            productList = List.of(
                    QueryProductDetailsParams.Product.newBuilder().setProductId("sub_weekly").setProductType("subs").build()
            );
        } else if (selectedPlan == 2) {
            productList = List.of(
                    QueryProductDetailsParams.Product.newBuilder().setProductId("sub_yearly").setProductType("subs").build()
            );
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                List<ProductDetails> productDetails = queryProductDetailsResult.getProductDetailsList();
                if (billingResult.getResponseCode() == 0 && productDetails != null && productDetails.size() > 0) {
                    ProductDetails productDetail = productDetails.get(0);
                    BillingFlowParams billingFlowParams;
                    // Subscriptions need an offer token for a base plan. Weekly looks up the base
                    // plan ID held in DjtWcpWsPImC.fNJzJKywdSOYsz; yearly looks up "base".
                    if (selectedPlan == 1 || selectedPlan == 2) {
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                List.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setOfferToken(findOfferToken(productDetail, selectedPlan == 1 ? DjtWcpWsPImC.fNJzJKywdSOYsz : "base"))
                                                .setProductDetails(productDetail)
                                                .build()
                                );
                        billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                    } else {
                        // In-app products are launched from their details alone, with no offer
                        // token.
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                List.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetail)
                                                .build()
                                );
                        billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                    }
                    // The outcome arrives later in onPurchasesUpdated, because this activity is
                    // the client's listener.
                    billingClient.launchBillingFlow(SettingsOptionsNew.this, billingFlowParams);
                }
            }
        });
    }

    /**
     * Scans the subscription offers in list order and returns the token of the first offer whose
     * base plan ID equals string. A product without subscription offers, or with no match, yields
     * an empty string.
     */
    public String findOfferToken(ProductDetails productDetails, String string) {
        if (productDetails.getSubscriptionOfferDetails() != null) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails
                    : (List<ProductDetails.SubscriptionOfferDetails>) productDetails.getSubscriptionOfferDetails()) {
                if (subscriptionOfferDetails.getBasePlanId().equals(string)) {
                    return subscriptionOfferDetails.getOfferToken();
                }
            }
        }
        return "";
    }

    /**
     * Accepts the three coffee IDs plus aod_onetime and both subscriptions. An empty list, or one
     * with no purchased match, leaves the screen open.
     */
    public void j(List<Purchase> purchases) {
        if (purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase.getProducts().contains("aod_coffee")
                        || purchase.getProducts().contains("aod_coffee_big")
                        || purchase.getProducts().contains("aod_coffee_small")
                        || purchase.getProducts().contains("aod_onetime")
                        || purchase.getProducts().contains("sub_yearly")
                        || purchase.getProducts().contains("sub_weekly")) {
                    // Purchase state 1 means purchased and 2 means pending; only purchased items
                    // unlock pro.
                    if (purchase.getPurchaseState() == 1) {
                        AppUtils.unlockPro(this);
                        prefsEditor.putBoolean("100", true);
                        // commit writes synchronously, so the "100" flag is stored before the
                        // screen can close.
                        prefsEditor.commit();
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            // Google Play refunds purchases that are never acknowledged, so each
                            // new purchase is acknowledged. The screen closes in the callback
                            // whatever the result.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    finish();
                                }
                            });
                            // Returning stops the loop; the remaining purchases in the list are
                            // not examined.
                            return;
                        } else {
                            // An already-acknowledged purchase closes the screen at once, though
                            // the loop still goes on over the remaining items.
                            finish();
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        // Pending: nothing to do yet
                    } else {
                        // Any state other than purchased or pending shows the verification toast.
                        Toast.makeText(getApplicationContext(), "Could not verify Purchase Status", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Only code 0 with a non-null list reaches j. There is no restore query here, so an
        // already-owned result does not unlock pro from this path.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            j(purchases);
        } else if (billingResult.getResponseCode() == 7) {
            // Already owned: nothing to do
        } else if (billingResult.getResponseCode() == 1) {
            // Canceled: nothing to do
        } else {
            // Other errors are ignored
        }
    }
}
