// Stand-in for the Consent SDK's consent information (the SDK is not served here). Nothing is
// known until an update answers. No location service can be reached, so an update finds the
// location unknown, and no choice has been made, so the status it holds is UNKNOWN. An update
// reports it on the main thread's next turn.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean requestLocationInEeaOrUnknown;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLocationInEeaOrUnknown = true;
                listener.onConsentInfoUpdated(consentStatus);
            }
        });
    }
}
