/*
 * Wraps interstitial ad loading in one static call that reports to InterstitialAdsCallback. It
 * calls onAdLoaded and later onAdDismissed when the ad appears and closes, or onAdFailedToLoad
 * when no ad could be loaded. The dialog is dismissed in both outcomes.
 */
package com.peldario.gateapp.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Utils {

    private static final String TAG = "MyTag";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    // Shows the Loading dialog while the interstitial loads, then shows the ad; the callback carries the flow on.
    public static void showInterstitialAdWithLoading(Activity activity, InterstitialAdsCallback callback) {
        Loading loading = new Loading();
        loading.showDialog(activity);
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The dialog is dismissed first so it is not left over the ad; onAdLoaded runs
                // just before the ad is shown.
                loading.dismiss();
                callback.onAdLoaded();
                // Set before show so that closing this ad reaches onAdDismissed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdDismissed();
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                // With no ad there is no onAdDismissed; onAdFailedToLoad is the only call the
                // callback gets.
                loading.dismiss();
                callback.onAdFailedToLoad();
            }
        });
    }

    public interface InterstitialAdsCallback {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdDismissed();
    }
}
