/*
 * Stand-in for the AppLovin ad SDK (an ad service, which can't be had here), with no network: the one
 * SDK of the app, which initializeSdk initializes.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    /** Whether initializeSdk has run. */
    public boolean initialized = false;

    /**
     * This stub only sets the flag; the AppLovin SDK also contacts its servers.
     */
    public static void initializeSdk(Context context) {
        instance.initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }
}
