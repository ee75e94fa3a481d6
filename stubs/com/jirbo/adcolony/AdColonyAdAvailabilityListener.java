/*
 * Stand-in for an AdColony SDK listener (an ad service, which can't be had here): of changes in
 * a zone's ad availability.
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
