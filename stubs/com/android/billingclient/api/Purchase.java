// Stand-in for Play Billing's Purchase. The billing stand-in holds none unless a test creates
// one and hands it to BillingClient.setOwnedForTest, or a flow ends paid under setPaysForTest.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String productType;
    private final String productId;
    private final int purchaseState;
    boolean acknowledged;

    public Purchase(String productId, String productType, int purchaseState) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return "token:" + productId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
