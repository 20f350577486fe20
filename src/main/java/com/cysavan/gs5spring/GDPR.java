/*
 * Runs the ad-consent check through Google's consent SDK when constructed with an activity. It
 * records whether the request location is in the EEA or unknown, requests a consent status update,
 * and stores both results in Settings statics. If the user is in that region and the status is
 * UNKNOWN, loadForm builds a consent form on the UI thread with personalized and non-personalized
 * options. The form listener shows the form once it has loaded. loadForm reads consentFormListener
 * when its runnable runs, and the constructor assigns it right after starting the update request.
 */
package com.cysavan.gs5spring;

import android.app.Activity;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR {
    private ConsentFormListener consentFormListener;
    private Activity activity;
    private ConsentForm consentForm = null;

    public GDPR(Activity pActivity) {
        activity = pActivity;
        // Gives Settings a value at once, before the update request answers.
        Settings.userIsLocatedInEuropeUnion = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
        showToast("userIsLocatedInEuropeUnion " + Settings.userIsLocatedInEuropeUnion, Toast.LENGTH_LONG);

        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                showToast("consentStatus " + consentStatus, Toast.LENGTH_SHORT);
                Settings.userConsentStatus = consentStatus;
                // Refreshed here because the update can change the location result.
                Settings.userIsLocatedInEuropeUnion = consentInformation.isRequestLocationInEeaOrUnknown();
                // The form is loaded only for users in the region whose consent is still UNKNOWN.
                if (Settings.userIsLocatedInEuropeUnion&&Settings.userConsentStatus==ConsentStatus.UNKNOWN) loadForm();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                showToast("consent status failed to update !!!" + errorDescription, Toast.LENGTH_LONG);
            }
        });

        consentFormListener = new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Skips showing on an activity that is finishing; any exception from show is
                // swallowed.
                if (!pActivity.isFinishing()) {
                    try {
                        consentForm.show();
                    } catch(Exception ex){
                    }
                }
            }
            @Override
            public void onConsentFormOpened() {}
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {}
            @Override
            public void onConsentFormError(String errorDescription) {
                showToast("ERROR onConsentFormError..." + errorDescription, Toast.LENGTH_LONG);
            }
        };
    }

    public void loadForm() {
        try {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the URL cannot be parsed it stays null and no form is built.
                URL privacyUrl = null;
                try {
                    privacyUrl = new URL("http://appmaker.example/p/privacy.html");
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    showToast("ERROR geting privacy page url...", Toast.LENGTH_SHORT);
                }
                if (privacyUrl!=null) {
                    consentForm = new ConsentForm.Builder(activity, privacyUrl)
                            .withListener(consentFormListener)
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .build();
                    consentForm.load();
                }
            }
        });
        } catch(Exception ex) {
            showToast("Error! " + ex.toString(), Toast.LENGTH_LONG);
        }
    }

    /**
     * The body is empty, so the messages passed here produce no output.
     */
    public void showToast(CharSequence toastMessage, int toastDuration) {
    }
}
