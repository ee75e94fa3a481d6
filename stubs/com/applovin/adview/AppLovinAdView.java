/*
 * Stand-in for the AppLovin SDK's ad view (an ad service, which can't be had here), with no network:
 * an Android view that loadNextAd loads an ad into.
 */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    /** Whether an ad was loaded into the view. */
    public boolean adLoaded = false;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
        super(activity);
    }

    /**
     * This stub only sets the flag, whereas the AppLovin SDK requests an ad over the network.
     */
    public void loadNextAd() {
        adLoaded = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("AppLovin", "banner on screen, ad loaded: " + adLoaded);
    }
}
