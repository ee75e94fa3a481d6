/*
 * Stand-in for the Heyzap ad SDK (an ad service, which can't be had here), with no network: start
 * keeps the listeners; an ad of a type and tag that was fetched is ready, reported by onAvailable;
 * display of a ready ad reports onShow, of one that is not ready onFailedToShow; dismiss reports
 * onHide for each ad shown. A tap on an ad, and a rewarded ad watched or left before its end, are
 * what a person does: they are reached by calling the listeners that the app handed in.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HeyzapAds {
    /** The name of the framework that the app is built with. */
    public static String framework;

    /** The listener that start was given; null before start. */
    public static OnStatusListener statusListener;
    /** The listener of rewarded ads' results. */
    public static OnIncentiveResultListener incentiveResultListener;

    /** Ads fetched and not shown yet, and ads on screen, each as its type and tag. */
    private static final Set<List<String>> ready = new LinkedHashSet<>();
    private static final Set<List<String>> shown = new LinkedHashSet<>();

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);
    }

    public interface OnIncentiveResultListener {
        void onComplete();

        void onIncomplete();
    }

    /** Starts the SDK anew for the app: no ad is ready or shown. */
    public static void start(Activity activity, int flags, OnStatusListener listener) {
        statusListener = listener;
        ready.clear();
        shown.clear();
    }

    public static void setOnIncentiveResultListener(OnIncentiveResultListener listener) {
        incentiveResultListener = listener;
    }

    /**
     * This stub makes the ad ready at once with no request, whereas the Heyzap SDK downloads one
     * and may report onFailedToFetch.
     */
    static void fetch(String type, String tag) {
        if (statusListener != null) {
            ready.add(Arrays.asList(type, tag));
            statusListener.onAvailable(tag);
        }
    }

    static void display(String type, String tag) {
        if (statusListener == null) {
            return;
        }
        List<String> ad = Arrays.asList(type, tag);
        if (ready.remove(ad)) {
            shown.add(ad);
            statusListener.onShow(tag);
        } else {
            statusListener.onFailedToShow(tag);
        }
    }

    static void dismiss(String type) {
        for (Iterator<List<String>> ads = shown.iterator(); ads.hasNext(); ) {
            List<String> ad = ads.next();
            if (ad.get(0).equals(type)) {
                ads.remove();
                statusListener.onHide(ad.get(1));
            }
        }
    }
}
