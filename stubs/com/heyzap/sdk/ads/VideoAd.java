/*
 * Stand-in for the Heyzap SDK's video ads (an ad service, which can't be had here): see HeyzapAds.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class VideoAd {
    public static void fetch(String tag) {
        HeyzapAds.fetch("video", tag);
    }

    public static void display(Activity activity, String tag) {
        HeyzapAds.display("video", tag);
    }

    public static void dismiss() {
        HeyzapAds.dismiss("video");
    }
}
