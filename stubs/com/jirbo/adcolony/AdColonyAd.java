/*
 * Stand-in for the AdColony SDK's ad (an ad service, which can't be had here): see AdColony.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
    final String zoneId;
    AdColonyAdListener listener;
    /** Whether the zone had no ad when it was shown. */
    boolean noFill = false;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean noFill() {
        return noFill;
    }

    /** An ad with no fill was not shown; the stand-in shows every other. */
    public boolean notShown() {
        return noFill;
    }
}
