/*
 * Stand-in for an AdColony SDK listener (an ad service, which can't be had here): of an ad that is shown.
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
