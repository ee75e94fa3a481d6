/*
 * Stand-in for the AppLovin SDK's ad sizes (an ad service, which can't be had here).
 */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
