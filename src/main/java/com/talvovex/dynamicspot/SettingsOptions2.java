/*
 * Shows a paywall with three plan choices and buys the chosen one through Google Play Billing.
 * onCreate reads the discount flag, fills the views from stored prices and builds a billing
 * client. Tapping the purchase button connects the client if needed, looks up product details for
 * the selected plan and launches the billing flow. Results come back through onPurchasesUpdated,
 * which hands recognised purchases to handlePurchases to set the unlock preference, acknowledge
 * them and close the screen. selectedPlan and isDiscount are shared between the view handlers and
 * the billing callbacks, so together they decide both the price shown and the product bought.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * The activity registers itself as the purchases listener of every client it builds, so all
 * purchase results arrive in onPurchasesUpdated.
 */
public class SettingsOptions2 extends Activity implements PurchasesUpdatedListener {

    /**
     * Replaced in onPurchaseClicked whenever it is missing, not ready or billingState is not OK;
     * callbacks always use whichever instance is current.
     */
    private BillingClient billingClient;

    // Option containers that can be highlighted
    private LinearLayout weeklyOption;
    private LinearLayout yearlyOption;
    private LinearLayout oneTimeOption;

    // Price text views
    private TextView weeklyPriceText;
    private TextView yearlyPriceText;
    private TextView oneTimePriceText;

    // Footer text
    private TextView footerText;

    TextView planDescription; // Description for selected plan
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ImageView closeButton;
    /**
     * Read from the launching intent in onCreate before initViews, because it picks both the
     * one-time price shown and the one-time product bought.
     */
    Boolean isDiscount = Boolean.FALSE;

    /**
     * 1 is weekly, 2 is yearly, and any other value buys the one-time product; initViews resets it
     * to 1 and the option listeners change it.
     */
    int selectedPlan = 1;
    /**
     * Only ever set to OK inside the connection callback, so the first purchase click always
     * builds and connects a fresh client.
     */
    int billingState = -123;

    /**
     * Builds a one-product query for the current plan, waits for its details asynchronously and
     * launches the Play purchase sheet from the callback; if the query fails or returns nothing,
     * nothing is shown.
     */
    private void launchPurchaseFlow(){

        String SKU_ONETIME = "aod_onetime";
        if (isDiscount) {
            SKU_ONETIME = "aod_coffee";
        }

        // The one-time product is the default, and plans 1 and 2 replace the list below; for
        // example, selectedPlan 3 with isDiscount true queries aod_coffee as an inapp product.
        List<QueryProductDetailsParams.Product> productIdList = List.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SKU_ONETIME)
                .setProductType("inapp")
                .build()
        );

        // Update product IDs based on selected plan
        if (selectedPlan == 1) {
            productIdList = List.of(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("sub_weekly")
                    .setProductType("subs")
                    .build()
            );
        } else if (selectedPlan == 2) {
            productIdList = List.of(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("sub_yearly")
                    .setProductType("subs")
                    .build()
            );
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                .newBuilder()
                .setProductList(productIdList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(
                    BillingResult billingResult,
                    QueryProductDetailsResult queryProductDetailsResult) {
                // The list is read before the response code is checked; the condition below guards
                // against a null or empty list.
                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                // check billingResult

                // process returned productDetailsList
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList!=null && productDetailsList.size() > 0){
                    // Each query asks for a single product, so the first entry is the one
                    // requested.
                    ProductDetails productDetails =productDetailsList.get(0);

                    // For subscriptions, we need to use the offer token
                    if (selectedPlan == 1 || selectedPlan == 2) {
                        // Subscriptions need an offer token that names the base plan: weekly for
                        // plan 1, base for plan 2.
                        BillingFlowParams.ProductDetailsParams newproductDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setOfferToken(getOfferToken(productDetails, selectedPlan == 1 ? "weekly" : "base"))
                                        .setProductDetails(productDetails).build();

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(newproductDetailsParams);

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // Launch the billing flow
                        billingClient.launchBillingFlow(SettingsOptions2.this,billingFlowParams);
                    } else {
                        // One-time products take no offer token, only the product details.
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build());

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // Launch the billing flow
                        billingClient.launchBillingFlow(SettingsOptions2.this,billingFlowParams);
                    }


                }
            }
        });
    }

    //PurchasesUpdatedListener
    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases) {
        // Only this branch and the already-owned branch unlock anything; cancels and errors leave
        // the screen open.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // When the product is already owned, the owned inapp purchases are fetched and passed
            // through the same handling, so the unlock is restored.
            queryOwnedPurchases();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled
        } else {
            // Other error
        }
    }

    // Helper method to get offer token for subscriptions
    public String getOfferToken(ProductDetails productDetails, String offerId) {
        // Returns the token of the first offer whose base plan id equals offerId, scanning offers
        // in the order Play returns them.
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                if (offer.getBasePlanId().equals(offerId)) {
                    return offer.getOfferToken();
                }
            }
        }
        return "";
    }

    /**
     * Only purchases that contain one of the listed product ids are considered; any other purchase
     * in the list is skipped without notice.
     */
    public void handlePurchases(List<Purchase> purchases) {
        if (purchases!=null) {

            for (Purchase purchase : purchases) {

                if (purchase.getProducts().contains("aod_coffee")
                    || purchase.getProducts().contains("aod_coffee_big")
                    || purchase.getProducts().contains("aod_coffee_small")
                    || purchase.getProducts().contains("aod_onetime")
                    || purchase.getProducts().contains("sub_yearly")
                    || purchase.getProducts().contains("sub_weekly")) {

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        // A completed purchase sets the boolean preference "100" and commits it
                        // synchronously before acknowledging, so the flag is stored even if the
                        // activity then closes.
                        prefsEditor.putBoolean("100", true);
                        prefsEditor.commit();

                        // Unacknowledged purchases are acknowledged first, and the screen closes
                        // only from the acknowledgement callback, whatever result that callback
                        // receives.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(
                                                BillingResult billingResult) {
                                            finish();
                                        }
                                    });
                            // Returning ends the loop, so purchases after the first unacknowledged
                            // match are not examined in this call.
                            return;
                        } else {
                            // An already acknowledged purchase closes the screen right away,
                            // though the loop still runs over the remaining entries.
                            finish();
                        }

                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // Nothing to do while the purchase is pending
                    } else {
                        // Covers any purchase state of a recognised product other than purchased
                        // or pending.
                        Toast.makeText(getApplicationContext(), "Could not verify Purchase Status", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Needs prefs and isDiscount to be set first, which is why onCreate calls it only after both
     * are ready.
     */
    public void initViews() {
        // Find option containers
        weeklyOption = findViewById(R.id.weekly_option);
        yearlyOption = findViewById(R.id.yearly_option);
        oneTimeOption = findViewById(R.id.onetime_option);

        // Find close button
        closeButton = findViewById(R.id.close_button);

        // Find description text view
        planDescription = findViewById(R.id.descriptionText);

        // Find price text views
        weeklyPriceText = findViewById(R.id.weekly_price_text);
        yearlyPriceText = findViewById(R.id.yearly_price_text);
        oneTimePriceText = findViewById(R.id.onetime_price_text);

        // Find footer text
        footerText = findViewById(R.id.footer_text);

        // Get prices from preferences
        String weeklyPrice = prefs.getString("prefProPriceWeekly", "");
        String yearlyPrice = prefs.getString("prefProPriceYearly", "");
        // Uses the same isDiscount test as launchPurchaseFlow, so the one-time price shown belongs
        // to the product that would be bought. Prices are read as stored strings, and a missing
        // key shows no price.
        String oneTimePrice = prefs.getString(isDiscount ? "prefProPrice" : "prefProPriceOnetime", "");

        // Set price texts with period
        weeklyPriceText.setText(weeklyPrice + " / " + getString(R.string.week));
        yearlyPriceText.setText(yearlyPrice + " / " + getString(R.string.year));
        oneTimePriceText.setText(oneTimePrice);

        // Set up close button click listener
        closeButton.setOnClickListener(v -> finish());

        // Initial selection is weekly
        highlightOption(weeklyOption);
        // Selection starts on weekly, matching the default value of selectedPlan.
        planDescription.setText(getString(R.string.weekly_desc));
        selectedPlan = 1; // Default to weekly

        // Add click listeners to options
        weeklyOption.setOnClickListener(v -> {
            highlightOption(weeklyOption);
            planDescription.setText(getString(R.string.weekly_desc));
            selectedPlan = 1;
        });

        yearlyOption.setOnClickListener(v -> {
            highlightOption(yearlyOption);
            planDescription.setText(getString(R.string.weekly_desc));
            selectedPlan = 2;
        });

        // The one-time option sets selectedPlan to 3, which launchPurchaseFlow treats as the inapp
        // product.
        oneTimeOption.setOnClickListener(v -> {
            highlightOption(oneTimeOption);
            planDescription.setText(getString(R.string.onetime_desc));
            selectedPlan = 3;
        });

        // Set up purchase button
        Button purchaseButton = findViewById(R.id.purchase_button);
        // Purchases start here, and the plan bought is whatever selectedPlan holds at the moment
        // of the tap.
        purchaseButton.setOnClickListener(v -> onPurchaseClicked());
    }

    /**
     * Resetting all three backgrounds first keeps exactly one option highlighted at any time.
     */
    private void highlightOption(LinearLayout selectedOption) {
        // Reset all options to normal state
        weeklyOption.setBackgroundResource(R.drawable.option_background);
        yearlyOption.setBackgroundResource(R.drawable.option_background);
        oneTimeOption.setBackgroundResource(R.drawable.option_background);

        // Highlight the selected option
        selectedOption.setBackgroundResource(R.drawable.highlighted_option_background);
    }

    /**
     * Queries only inapp purchases and passes the result to handlePurchases without checking the
     * response code; handlePurchases ignores a null list.
     */
    public void queryOwnedPurchases() {
        // Query for owned inapp purchases
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        handlePurchases(purchases);
                    }
                }
        );
    }

    /**
     * Connects on demand: if the client is missing, not ready or not yet confirmed by
     * billingState, a new client is built and the purchase flow starts only after setup reports
     * OK; otherwise the flow launches straight away.
     */
    public void onPurchaseClicked() {
        if (billingClient == null || !billingClient.isReady() ||  billingState != BillingClient.BillingResponseCode.OK)
        {
            // Pending one-time purchases are allowed here, which is why handlePurchases must cope
            // with the PENDING state.
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases(params)
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Launch the purchase once the connection is set up
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                    {
                        // Recording OK here lets later taps reuse this connected client instead of
                        // reconnecting.
                        billingState = BillingClient.BillingResponseCode.OK;
                        launchPurchaseFlow();
                    }
                }

                // Nothing is reset on disconnect, but the isReady check on the next tap will then
                // build and connect a new client.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } else {
            launchPurchaseFlow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_settings_options2);

        // prefs and its editor are shared with initViews and handlePurchases.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        isDiscount = getIntent().getBooleanExtra("isDiscount", false);

        // Fullscreen, drawing behind the system bars
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Light navigation bar with a transparent background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Applied only from Android 12 onward; earlier versions keep the default navigation
            // bar.
            WindowInsetsController windowInsetsController = getWindow().getInsetsController();

            if (windowInsetsController != null) {
                windowInsetsController.setSystemBarsAppearance(
                        // <-- What you want to enable
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,

                        // <-- Mask of values you want to change
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }

            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }

        // Must come after reading isDiscount so the prices and the default plan reflect it.
        initViews();

        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        // This client is built but not connected here, so the first purchase tap replaces it with
        // a connected one.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(params)
                .setListener(this)
                .build();
    }

    @Override
    public void onResume(){
        super.onResume();

        if (billingClient!=null) {
            billingClient.isReady();
        }
    }
}
