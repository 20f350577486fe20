/*
 * Loads and shows AdMob banner and interstitial ads for one activity. admob() must run first: it
 * initializes the SDK, finds the banner view in the activity's layout, loads it, and creates the
 * interstitial that showInterstitial and the reload logic use. Each request carries the
 * non-personalized flag when the stored consent status asks for it. The activity forwards its
 * pause, resume and destroy calls to the banner through the lifecycle methods, and the show and
 * hide methods post their view changes to the UI thread.
 */
package com.cysavan.gs5spring;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdHelper {

    public static int interstitialIndex = 0;

    Activity activity;
    private AdView adView = null;
    private InterstitialAd admobInterstitial = null;
    boolean admobRewardedAdAvailable = false;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void initAdMob() {
        admob();
    }

    public void admob() {

        MobileAds.initialize(activity, activity.getString(R.string.admob_app_id));

        // The view comes from the activity's current layout, so setContentView with an adView must
        // have run before this call or the loadAd below fails.
        adView = (AdView) activity.findViewById(R.id.adView);
        AdRequest adRequest;

        // Only the NON_PERSONALIZED status adds the npa=1 network extra, which asks AdMob for
        // non-personalized ads; every other status sends a plain request. The same choice is
        // repeated for each interstitial request.
        if (Settings.userConsentStatus == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adView.loadAd(adRequest);

        //Interstitial
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        // Closing an interstitial queues the next one, and opening it hides the banner; nothing in
        // this class shows the banner again on its own, so a caller must use showAdmobBanner.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }
            @Override
            public void onAdOpened() {
                hideAdmobBanner();
            }
        });
        loadAdmobInterstitial();
    }

    private void loadAdmobInterstitial() {
        // Skips the request while one is already in flight or an ad is waiting, so the repeated
        // calls from onAdClosed and showInterstitial never stack loads.
        if (!admobInterstitial.isLoading() && !admobInterstitial.isLoaded()) {
            AdRequest adRequest;
            if (Settings.userConsentStatus == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            admobInterstitial.loadAd(adRequest);
        }
    }

    private boolean isAdmobInterstitialAvailable() {
        boolean available = false;
        if (admobInterstitial != null) {
            if (admobInterstitial.isLoaded()) {
                available = true;
            }
        }
        return available;
    }

    private void showAdmobInterstitial() {
        if (admobInterstitial != null) {
            admobInterstitial.show();
            showToast("admob Interst", Toast.LENGTH_SHORT);
        }
    }

    public void onPauseBefore() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResumeAfter() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroyBefore() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void showAdmobBanner() {
        if (adView != null) {
            try {
                // The view changes are posted to the UI thread so these methods can be called from
                // other threads.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setEnabled(true);
                        adView.setBackgroundColor(Color.BLACK);
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public void hideAdmobBanner() {

        if (adView != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setEnabled(false);
                        adView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
            }
            showToast("hideAdmobBanner", Toast.LENGTH_LONG);
        }
    }

    public void showInterstitial() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no ad has loaded yet nothing is shown, but the load below is still
                    // attempted, so a later call can succeed.
                    if (isAdmobInterstitialAvailable()) {
                        admobInterstitial.show();
                    }
                    loadAdmobInterstitial();
                }
            });
        } catch (Exception e) {
        }
    }

    private void showToast(CharSequence toastMessage, int toastDuration) {
    }
}
