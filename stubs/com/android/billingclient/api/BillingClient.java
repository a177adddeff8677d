// Stand-in for Play Billing's BillingClient (no Play Store service exists here). It connects,
// finds no purchases and ends every purchase flow unpaid; only a test's own call to
// setOwnedForTest or setPaysForTest makes it report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    /** What the user owns: empty, unless a test's own call puts a purchase here. */
    private static final List<Purchase> owned = new ArrayList<>();

    /** Test hook: the purchases the stand-in reports from now on (none clears them). */
    public static void setOwnedForTest(Purchase... purchases) {
        owned.clear();
        owned.addAll(Arrays.asList(purchases));
    }

    /** Test hook: while set, a purchase flow ends paid, as the store's purchase screen would. */
    private static boolean paysForTest;

    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingResult result(int ok) {
        return new BillingResult(ready ? ok : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (ready && purchase.productType.equals(productType)) found.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.productType, responseListener);
    }

    /** The stand-in's store lists each product asked for, without prices or offers. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        BillingResult result = result(BillingResponseCode.OK);
        responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(
                result.getResponseCode() == BillingResponseCode.OK ? details : new ArrayList<>()));
    }

    /**
     * No one can pay here: the flow ends cancelled, or as already owned for an owned product; it
     * ends paid only while a test has called setPaysForTest(true).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = result(BillingResponseCode.OK);
        if (launched.getResponseCode() != BillingResponseCode.OK) return launched;
        if (paysForTest) {
            List<Purchase> bought = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                ProductDetails product = item.productDetails;
                bought.add(new Purchase(product.getProductId(), product.getProductType(), Purchase.PurchaseState.PURCHASED));
            }
            owned.addAll(bought);
            if (listener != null) listener.onPurchasesUpdated(launched, bought);
            return launched;
        }
        int code = BillingResponseCode.USER_CANCELED;
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            for (Purchase purchase : owned) {
                if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
        }
        if (listener != null) listener.onPurchasesUpdated(new BillingResult(code), null);
        return launched;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (ready && purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }
}
