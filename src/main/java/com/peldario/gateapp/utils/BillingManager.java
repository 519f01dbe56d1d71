/*
 * Sells the single in-app product "remove_ads" through Google Play Billing and records a purchase
 * as premium status. startPurchase connects, queries the product and launches the store's flow.
 * The store's answer comes back to onPurchasesUpdated, because this object is the client's
 * purchase listener. Purchases are acknowledged when needed, and only then does becomePremium set
 * the premium flag and notify BillingCallbacks.
 */
package com.peldario.gateapp.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "MyTag";
    private static final String REMOVE_ADS_SKU = "remove_ads";

    private final Activity activity;
    private final BillingCallbacks billingCallbacks;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingCallbacks billingCallbacks) {
        this.activity = activity;
        this.billingCallbacks = billingCallbacks;
        // Registers this object as the listener, so every purchase result from this client lands
        // in onPurchasesUpdated. enablePendingPurchases lets the store offer payment methods that
        // complete later.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    // Starts the remove-ads purchase: connect, look the product up, launch the store's billing flow.
    public void startPurchase() {
        // A new connection is started on each call, and the product query runs only once setup
        // reports OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(activity, "Billing Is Unavailable.", Toast.LENGTH_SHORT).show();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(REMOVE_ADS_SKU))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            // Only the first entry is used; with one product requested, that entry
                            // is remove_ads.
                            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                        } else {
                            Toast.makeText(activity, "Remove Ads Is Unavailable.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing reconnects until startPurchase is called again.
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, e.g. USER_CANCELED, or a null list ends here with a log line
        // and no callback.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d(TAG, "onPurchasesUpdated: not purchased, code " + billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped, so premium is granted only for completed payments.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // An already acknowledged purchase needs no further step. Each such entry calls
            // becomePremium, so the callback can fire once per purchased entry.
            if (purchase.isAcknowledged()) {
                becomePremium();
                continue;
            }
            // Google Play refunds purchases that stay unacknowledged, so premium is granted only
            // after acknowledgement succeeds. A failed acknowledgement leaves the flag unchanged.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        becomePremium();
                    }
                }
            });
        }
    }

    private void becomePremium() {
        // The flag is saved before the callback runs, so the callback's code already sees the user
        // as premium.
        SharedPrefsManager.setIsPremiumUser(activity, true);
        billingCallbacks.onPurchaseSuccess();
    }

    public interface BillingCallbacks {
        void onPurchaseSuccess();
    }
}
