package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for ConsentSDK, the ads' consent form: it cannot locate the user, so it answers that the
 * user is not in the EEA and the form (Builder.dialog) is never shown. getAdRequest gives the plain
 * request the ad stand-ins take; checkConsent answers false at once.
 */
public class ConsentSDK {
    public static ConsentSDK consentSDK;

    private ConsentSDK() {
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(false);
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        // The consent form's dialog; stays null, as the form is never shown.
        public static Dialog dialog;

        public Builder(Context context) {
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK();
        }
    }
}
