/*
 * Stand-in for an AdColony SDK listener (an ad service, which can't be had here): of V4VC rewards.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
