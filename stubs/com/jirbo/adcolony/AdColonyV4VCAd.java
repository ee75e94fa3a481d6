/*
 * Stand-in for the AdColony SDK's V4VC (rewarded) video ad (an ad service, which can't be had here):
 * see AdColony. It shows no dialog: a person watches the ad to its end.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withConfirmationDialog(boolean show) {
        return this;
    }

    public AdColonyV4VCAd withResultsDialog(boolean show) {
        return this;
    }

    @Override
    public void show() {
        AdColony.play(this, true);
    }
}
