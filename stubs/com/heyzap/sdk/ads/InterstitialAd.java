/*
 * Stand-in for the Heyzap SDK's interstitial ads (an ad service, which can't be had here): see HeyzapAds.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    public static void fetch(String tag) {
        HeyzapAds.fetch("interstitial", tag);
    }

    public static void display(Activity activity, String tag) {
        HeyzapAds.display("interstitial", tag);
    }

    public static void dismiss() {
        HeyzapAds.dismiss("interstitial");
    }
}
