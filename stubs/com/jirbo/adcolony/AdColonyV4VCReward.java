/*
 * Stand-in for the AdColony SDK's V4VC reward (an ad service, which can't be had here): granted for
 * a V4VC ad watched to its end, so it always succeeds.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final String name;
    private final int amount;

    AdColonyV4VCReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return true;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
