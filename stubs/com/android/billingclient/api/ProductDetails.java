// Stand-in for Play Billing's ProductDetails: a product id and type, with no prices and no
// subscription offers (the stand-in's store has none).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** Null for one-time products, as in Play Billing; empty for subscriptions. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(productType) ? new ArrayList<>() : null;
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;

        SubscriptionOfferDetails(String basePlanId, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
