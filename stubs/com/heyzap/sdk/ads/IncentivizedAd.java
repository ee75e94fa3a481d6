/*
 * Stand-in for the Heyzap SDK's rewarded ads (an ad service, which can't be had here): see
 * HeyzapAds. They have no tag, so their listener calls carry null.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
    public static void fetch() {
        HeyzapAds.fetch("incentivized", null);
    }

    public static void display(Activity activity) {
        HeyzapAds.display("incentivized", null);
    }

    public static void dismiss() {
        HeyzapAds.dismiss("incentivized");
    }
}
