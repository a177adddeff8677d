/*
 * Runs a one-time in-app purchase screen that connects to Google Play Billing as soon as it is
 * created and opens the purchase dialog for a coffee product; the isDiscount intent extra picks
 * which product. Billing results come from onPurchasesUpdated or queryPurchases and go to
 * handlePurchases. handlePurchases unlocks pro through AppUtils, stores true under the preference
 * key "100", acknowledges new purchases and closes the activity. The billingClient and
 * billingConnectionState fields are shared by connectAndPurchase, onResume and the callbacks.
 * launchPurchaseFlow and queryPurchases are only useful once setup has succeeded. Open and close
 * transitions are turned off, so the screen appears and vanishes at once.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

public class SettingsOptions extends Activity implements PurchasesUpdatedListener {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String appPackageName = SettingsOptions.class.getPackage().getName();
    /**
     * Built from the class's package, so it evaluates to "com.talvovex.dynamicspot.pro".
     */
    public static final String proProductId = appPackageName + ".pro";

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;

    public BillingClient billingClient;
    public Handler handler = new Handler();
    public String packageName = SettingsOptions.class.getPackage().getName();
    public boolean isDiscount = false;
    /**
     * Any value other than 0 means no successful billing setup has been recorded.
     * connectAndPurchase and onResume both require 0 before they reuse the client.
     */
    public int billingConnectionState = -123;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Response code 0 is the library's OK. Purchases are processed only on OK and only when a
        // list is present.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == 7) {
            queryPurchases();
        } else if (billingResult.getResponseCode() == 1) {
            // Code 1 is a user cancellation; the activity stays open after the toast.
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            // Any other code shows the library's debug message and leaves the screen open.
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void handlePurchases(List<Purchase> purchases) {
        if (purchases != null) {
            for (final Purchase purchase : purchases) {
                // Matches any of three coffee product IDs. This includes aod_coffee_big, which
                // launchPurchaseFlow never requests, so a purchase of it still unlocks pro.
                if (purchase.getProducts().contains("aod_coffee") || purchase.getProducts().contains("aod_coffee_big") || purchase.getProducts().contains("aod_coffee_small")) {
                    // Purchase state 1 means purchased and 2 means pending; any other state gets
                    // the verification toast.
                    if (purchase.getPurchaseState() == 1) {
                        AppUtils.unlockPro(this);
                        prefsEditor.putBoolean("100", true);
                        // commit writes synchronously, so the "100" flag that isProUnlocked reads
                        // is stored before the activity can close.
                        prefsEditor.commit();
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            // Google Play refunds purchases that are never acknowledged, so every
                            // newly purchased item is acknowledged. The activity closes in the
                            // callback whatever the result.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                    finish();

                                }
                            });
                            // Returning here skips the trailing finish, so the screen waits for
                            // the acknowledgement to answer. Later items in the list are not
                            // examined.
                            return;
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Could not verify Purchase Status", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Reached for a null or empty list, for non-matching or pending items and for
        // already-acknowledged purchases. Every path therefore ends by closing the screen, either
        // here or in the acknowledgement callback.
        finish();
    }

    public final void launchPurchaseFlow() {

        // Example: with isDiscount true the flow requests aod_coffee_small; otherwise it requests
        // aod_coffee.
        String id = isDiscount ? "aod_coffee_small" : "aod_coffee";

        List<QueryProductDetailsParams.Product> productList = List.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // launchBillingFlow needs a ProductDetails object rather than a bare ID, so the details
        // are fetched asynchronously first.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

                List<ProductDetails> productDetails = queryProductDetailsResult.getProductDetailsList();

                // A failed or empty lookup does nothing, which leaves the screen open with no
                // feedback.
                if (billingResult.getResponseCode() == 0 && productDetails != null && productDetails.size() > 0) {

                    ProductDetails productDetail = productDetails.get(0);

                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =

                            List.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetail)
                                            .build()
                            );

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    // The outcome arrives later in onPurchasesUpdated, because this activity was
                    // set as the client's listener.
                    billingClient.launchBillingFlow(SettingsOptions.this, billingFlowParams);
                }
            }
        });
    }

    public Boolean isProUnlocked() {
        // Reads only the local flag written by handlePurchases; Google Play is not consulted.
        return prefs.getBoolean("100", false);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animation resources turns off the close transition.
        overridePendingTransition(0, 0);
    }

    public void queryPurchases() {
        // Lists the owned in-app purchases and passes them to handlePurchases without checking the
        // response code. An empty result therefore simply closes the activity.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                        handlePurchases(purchases);
                    }
                }
        );
    }

    public void connectAndPurchase() {

        // The existing client is reused only when it is ready and a successful setup has been
        // recorded.
        if (billingClient != null && billingClient.isReady() && billingConnectionState == 0) {

            launchPurchaseFlow();
        } else {

            // Any previous client is shut down before its replacement is built, so only one
            // connection is open at a time.
            if (billingClient != null) billingClient.endConnection();

            PendingPurchasesParams pendingPurchasesParams =
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                            .build();

            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection()
                    .setListener(this)
                    .build();

            billingClient.startConnection(
                    new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == 0) {
                                // Recorded before launching, so that onResume and later calls can
                                // reuse this client.
                                billingConnectionState = 0;

                                launchPurchaseFlow();
                            } else {
                                // On failure billingConnectionState keeps its value, so the next
                                // call rebuilds and reconnects the client.
                                Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {

                        }
                    }
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // Turns off the opening animation, matching the overridden finish.
        overridePendingTransition(0, 0);
        isDiscount = getIntent().getBooleanExtra("isDiscount", false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // An alpha byte of 00 makes the status and navigation bars fully transparent.
        getWindow().setStatusBarColor(0x00FFFFFF);
        getWindow().setNavigationBarColor(0x00FFFFFF);

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
        // Tapping anywhere on the background dismisses the screen.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A locally stored unlock closes the screen straight away.
        if (isProUnlocked()) {

            finish();
        }

        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                        .build();

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();


        // billingConnectionState is not yet 0 here, so this call ends the client just built,
        // builds another and starts its connection. The purchase dialog opens once setup succeeds.
        connectAndPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the billing service connection together with the activity.
        if (billingClient != null) billingClient.endConnection();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks owned purchases each time the screen returns to the foreground after a
        // successful setup. Handling them also closes the screen.
        if (billingClient != null && billingClient.isReady() && billingConnectionState == 0) {

            queryPurchases();
        }
    }

}
