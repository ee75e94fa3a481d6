/*
 * Stand-in for the AdColony ad SDK (an ad service, which can't be had here), with no network:
 * configure keeps the app's zones, each with an ad ready ("active"); a zone that was not configured
 * is "invalid". An ad shown in a zone with an ad plays, then the zone loads its next one; a V4VC ad
 * that played grants the zone's reward. pause and resume keep whether the SDK is paused.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    /** The virtual currency and amount that a V4VC ad of every zone grants. */
    static final String CURRENCY = "credits";
    /**
     * This stub grants a fixed reward for every zone, whereas AdColony takes each zone's reward
     * from the zone's setup on its servers.
     */
    static final int AMOUNT = 10;

    /** Whether the SDK is paused. */
    public static boolean paused = false;

    /** The configured zones, each with whether an ad is ready in it. */
    private static final Map<String, Boolean> zones = new HashMap<>();
    private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();

    /** Configures the SDK anew for the app and its zones. */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones.clear();
        v4vcListeners.clear();
        availabilityListeners.clear();
        for (String zoneId : zoneIds) {
            zones.put(zoneId, true);
        }
        Log.d("AdColony", "configured app " + appId + " with zones " + Arrays.toString(zoneIds));
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    /** "active" for a zone with an ad ready, "loading" for one loading it, "invalid" for any other. */
    public static String statusForZone(String zoneId) {
        Boolean ready = zones.get(zoneId);
        return ready == null ? "invalid" : ready ? "active" : "loading";
    }

    public static void pause() {
        paused = true;
        Log.d("AdColony", "paused");
    }

    public static void resume(Activity activity) {
        paused = false;
        Log.d("AdColony", "resumed");
    }

    /** Plays the ad if its zone has one, then tells its listener that the attempt finished. */
    static void play(AdColonyAd ad, boolean v4vc) {
        String zoneId = ad.zoneId;
        ad.noFill = !"active".equals(statusForZone(zoneId));
        if (!ad.noFill) {
            ad.listener.onAdColonyAdStarted(ad);
        }
        ad.listener.onAdColonyAdAttemptFinished(ad);
        if (ad.noFill) {
            return;
        }
        if (v4vc) {
            for (AdColonyV4VCListener listener : v4vcListeners) {
                listener.onAdColonyV4VCReward(new AdColonyV4VCReward(CURRENCY, AMOUNT));
            }
        }
        // The zone loads its next ad.
        for (boolean available : new boolean[] {false, true}) {
            zones.put(zoneId, available);
            for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                listener.onAdColonyAdAvailabilityChange(available, zoneId);
            }
        }
    }
}
