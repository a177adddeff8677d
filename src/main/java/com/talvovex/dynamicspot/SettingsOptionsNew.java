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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import unnamed.ch0;
import unnamed.cj0;
import unnamed.ek0;
import unnamed.gk0;
import unnamed.kk0;
import unnamed.t61;
import unnamed.v9;
import unnamed.w0;
import unnamed.x0;

/**
 * Plan picker offering a weekly subscription, a yearly subscription
 * and a one-time purchase.
 */
public class SettingsOptionsNew extends Activity implements gk0 {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    // Cards
    public MaterialCardView weeklyCard;
    public MaterialCardView yearlyCard;
    public MaterialCardView oneTimeCard;
    public TextView price1Text;
    public TextView price2Text;
    public TextView price3Text;
    public TextView aboText, tipText;
    public ImageView closeIcon;

    public Boolean isDiscount = false;

    // 1=weekly default selected. 2=yearly, 3=one-time.
    public int selectedPlan = 1;
    public int billingState = -123;

    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pro);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        isDiscount = getIntent().getBooleanExtra("isDiscount", false);

        // Draw edge-to-edge in fullscreen; the nav bar icons follow the
        // light/dark theme and the nav bar stays transparent.
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean isDarkTheme = (getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(
                        isDarkTheme ? 0 : WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
            getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        }

        l();

        ch0 pendingPurchasesParams =
                ch0.c().b()
                        .a();

        billingClient = BillingClient.e(this)
                .c(pendingPurchasesParams)
                .b()
                .d(this)
                .a();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (billingClient != null) billingClient.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingClient.b();
    }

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
                connectAndPurchase();
            }
        });
    }
    public final void highlightSelectedCard(View selectedCard) {
        setCardSelected(weeklyCard, selectedCard == weeklyCard);
        setCardSelected(yearlyCard, selectedCard == yearlyCard);
        setCardSelected(oneTimeCard, selectedCard == oneTimeCard);
    }

    public final void setCardSelected(MaterialCardView card, boolean selected) {
        float density = getResources().getDisplayMetrics().density;
        card.setStrokeColor(getColor(selected ? R.color.plan_card_stroke_selected : R.color.plan_card_stroke));
        card.setStrokeWidth(Math.round((selected ? 2 : 1) * density));
        card.setCardBackgroundColor(getColor(selected ? R.color.plan_card_bg_selected : R.color.plan_card_bg));
    }

    public void connectAndPurchase() {
        if (billingClient != null && billingClient.c()
                && billingState == 0) {
            launchPurchaseFlow();
        } else {
            ch0 pendingPurchasesParams =
                    ch0.c().b()
                            .a();
            if (billingClient != null) billingClient.b();
            billingClient = BillingClient.e(this)
                    .c(pendingPurchasesParams)
                    .b()
                    .d(this)
                    .a();
            billingClient.h(
                    new v9() {
                        @Override
                        public void a(BillingResult billingResult) {
                            if (billingResult.c() == 0) {
                                billingState = 0;
                                launchPurchaseFlow();
                            }
                        }
                        @Override public void b() {}
                    }
            );
        }
    }

    private void launchPurchaseFlow() {
        String sku = isDiscount ? "aod_coffee" : "aod_onetime";
        List<QueryProductDetailsParams.Product> productList = t61.a(
                QueryProductDetailsParams.Product.b().b(sku).c("inapp").a()
        );

        if (selectedPlan == 1) {
            productList = t61.a(
                    QueryProductDetailsParams.Product.b().b("sub_weekly").c("subs").a()
            );
        } else if (selectedPlan == 2) {
            productList = t61.a(
                    QueryProductDetailsParams.Product.b().b("sub_yearly").c("subs").a()
            );
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                .b(productList)
                .a();

        billingClient.f(queryProductDetailsParams, new cj0() {
            @Override
            public void a(BillingResult billingResult, kk0 queryProductDetailsResult) {
                List<ProductDetails> productDetails = queryProductDetailsResult.a();
                if (billingResult.c() == 0 && productDetails != null && productDetails.size() > 0) {
                    ProductDetails productDetail = productDetails.get(0);
                    BillingFlowParams billingFlowParams;
                    if (selectedPlan == 1 || selectedPlan == 2) {
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                t61.a(
                                        BillingFlowParams.ProductDetailsParams.b()
                                                .b(findOfferToken(productDetail, selectedPlan == 1 ? DjtWcpWsPImC.fNJzJKywdSOYsz : "base"))
                                                .c(productDetail)
                                                .a()
                                );
                        billingFlowParams = BillingFlowParams.b()
                                .b(productDetailsParamsList)
                                .a();
                    } else {
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                t61.a(
                                        BillingFlowParams.ProductDetailsParams.b()
                                                .c(productDetail)
                                                .a()
                                );
                        billingFlowParams = BillingFlowParams.b()
                                .b(productDetailsParamsList)
                                .a();
                    }
                    billingClient.d(SettingsOptionsNew.this, billingFlowParams);
                }
            }
        });
    }

    public String findOfferToken(ProductDetails productDetails, String string) {
        if (productDetails.e() != null) {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails
                    : (List<ProductDetails.SubscriptionOfferDetails>) productDetails.e()) {
                if (subscriptionOfferDetails.a().equals(string)) {
                    return subscriptionOfferDetails.b();
                }
            }
        }
        return "";
    }

    public void j(List<ek0> purchases) {
        if (purchases != null) {
            for (final ek0 purchase : purchases) {
                if (purchase.b().contains("aod_coffee")
                        || purchase.b().contains("aod_coffee_big")
                        || purchase.b().contains("aod_coffee_small")
                        || purchase.b().contains("aod_onetime")
                        || purchase.b().contains("sub_yearly")
                        || purchase.b().contains("sub_weekly")) {
                    if (purchase.c() == 1) {
                        AppUtils.unlockPro(this);
                        prefsEditor.putBoolean("100", true);
                        prefsEditor.commit();
                        if (!purchase.f()) {
                            w0 acknowledgePurchaseParams =
                                    w0.b()
                                            .b(purchase.d())
                                            .a();
                            billingClient.a(acknowledgePurchaseParams, new x0() {
                                @Override
                                public void a(BillingResult billingResult) {
                                    finish();
                                }
                            });
                            return;
                        } else {
                            finish();
                        }
                    } else if (purchase.c() == 2) {
                        // Pending: nothing to do yet
                    } else {
                        Toast.makeText(getApplicationContext(), "Could not verify Purchase Status", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void a(BillingResult billingResult, List purchases) {
        if (billingResult.c() == 0 && purchases != null) {
            j(purchases);
        } else if (billingResult.c() == 7) {
            // Already owned: nothing to do
        } else if (billingResult.c() == 1) {
            // Canceled: nothing to do
        } else {
            // Other errors are ignored
        }
    }
}
