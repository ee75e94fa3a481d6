/*
 * Stand-in for the AppLovin SDK's interstitial ads (an ad service, which can't be had here), with no
 * network: it keeps the activity that the last one was shown on.
 */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
    /** The activity that the last interstitial was shown on; null before one is shown. */
    public static Activity shownOn;

    /**
     * This stub displays nothing, unlike the AppLovin SDK, which shows an interstitial.
     */
    public static void show(Activity activity) {
        shownOn = activity;
        Log.d("AppLovin", "interstitial shown");
    }
}
