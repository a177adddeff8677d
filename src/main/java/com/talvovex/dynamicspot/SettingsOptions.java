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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

import unnamed.ch0;
import unnamed.cj0;
import unnamed.ek0;
import unnamed.fk0;
import unnamed.gk0;
import unnamed.kk0;
import unnamed.lk0;
import unnamed.t61;
import unnamed.v9;
import unnamed.w0;
import unnamed.x0;

public class SettingsOptions extends Activity implements gk0 {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String appPackageName = SettingsOptions.class.getPackage().getName();
    public static final String proProductId = appPackageName + ".pro";

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;

    public BillingClient billingClient;
    public Handler handler = new Handler();
    public String packageName = SettingsOptions.class.getPackage().getName();
    public boolean isDiscount = false;
    public int billingConnectionState = -123;

    @Override
    public void a(BillingResult billingResult, List purchases) {
        if (billingResult.c() == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.c() == 7) {
            queryPurchases();
        } else if (billingResult.c() == 1) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
        }
    }

    public void handlePurchases(List<ek0> purchases) {
        if (purchases != null) {
            for (final ek0 purchase : purchases) {
                if (purchase.b().contains("aod_coffee") || purchase.b().contains("aod_coffee_big") || purchase.b().contains("aod_coffee_small")) {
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
                        }
                    } else if (purchase.c() == 2) {
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Could not verify Purchase Status", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        finish();
    }

    public final void launchPurchaseFlow() {

        String id = isDiscount ? "aod_coffee_small" : "aod_coffee";

        List<QueryProductDetailsParams.Product> productList = t61.a(
                QueryProductDetailsParams.Product.b()
                        .b(id)
                        .c("inapp")
                        .a()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                .b(productList)
                .a();

        billingClient.f(queryProductDetailsParams, new cj0() {

            @Override
            public void a(BillingResult billingResult, kk0 queryProductDetailsResult) {

                List<ProductDetails> productDetails = queryProductDetailsResult.a();

                if (billingResult.c() == 0 && productDetails != null && productDetails.size() > 0) {

                    ProductDetails productDetail = productDetails.get(0);

                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =

                            t61.a(
                                    BillingFlowParams.ProductDetailsParams.b()
                                            .c(productDetail)
                                            .a()
                            );

                    BillingFlowParams billingFlowParams = BillingFlowParams.b()
                            .b(productDetailsParamsList)
                            .a();

                    billingClient.d(SettingsOptions.this, billingFlowParams);
                }
            }
        });
    }

    public Boolean isProUnlocked() {
        return prefs.getBoolean("100", false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void queryPurchases() {
        billingClient.g(
                lk0.b()
                        .b("inapp")
                        .a(),
                new fk0() {
                    @Override
                    public void a(BillingResult billingResult, List purchases) {
                        handlePurchases(purchases);
                    }
                }
        );
    }

    public void connectAndPurchase() {

        if (billingClient != null && billingClient.c() && billingConnectionState == 0) {

            launchPurchaseFlow();
        } else {

            if (billingClient != null) billingClient.b();

            ch0 pendingPurchasesParams =
                    ch0.c().b()
                            .a();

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
                                billingConnectionState = 0;

                                launchPurchaseFlow();
                            } else {
                                Toast.makeText(getApplicationContext(), "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void b() {

                        }
                    }
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        overridePendingTransition(0, 0);
        isDiscount = getIntent().getBooleanExtra("isDiscount", false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0x00FFFFFF);
        getWindow().setNavigationBarColor(0x00FFFFFF);

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isProUnlocked()) {

            finish();
        }

        ch0 pendingPurchasesParams =
                ch0.c().b()
                        .a();

        billingClient = BillingClient.e(this)
                .c(pendingPurchasesParams)
                .b()
                .d(this)
                .a();


        connectAndPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (billingClient != null) billingClient.b();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (billingClient != null && billingClient.c() && billingConnectionState == 0) {

            queryPurchases();
        }
    }

}
