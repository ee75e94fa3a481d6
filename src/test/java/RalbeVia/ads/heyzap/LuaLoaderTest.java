/*
 * Checks the Lua module RalbeVia.ads.heyzap against HeyzapAds. Each test requires the module in a
 * fresh CoronaApp and usually inits it with the global recorder function listener. It then drives
 * the module from Lua, or by calling the listeners the module handed to HeyzapAds, and compares
 * the adsRequest events that listener recorded. Calls made straight on those listeners are
 * followed by app.idle(), since the events are expected to reach Lua only once the main looper
 * runs; app.run idles by itself.
 */
package RalbeVia.ads.heyzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaApp;
import com.heyzap.sdk.ads.HeyzapAds;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    private CoronaApp app;

    @Before
    public void requireTheModule() {
        app = new CoronaApp();
        app.run("ads = require 'RalbeVia.ads.heyzap'");
    }

    private void init() {
        // listener is the recorder function that the CoronaApp constructor defines, and the value
        // init returns is kept in the Lua global initialized.
        app.run("initialized = ads.init('heyzap', 'app-1', listener)");
    }

    /**
     * Keys are in alphabetical order, as CoronaApp.events sorts them. For example,
     * event("ON_AD_FETCH", "a", false) gives {isError=false, name=adsRequest, provider=heyzap,
     * response=ON_AD_FETCH, tag=a}.
     */
    private static String event(String response, String tag, boolean isError) {
        return "{isError=" + isError + ", name=adsRequest, provider=heyzap, response=" + response
                + ", tag=" + tag + "}";
    }

    @Test
    public void initReturnsTrueAndTheListenerGetsTheSdkEvents() {
        init();
        assertTrue(app.globals().get("initialized").checkboolean());
        // The module is expected to tell the SDK the framework it runs in.
        assertEquals("corona", HeyzapAds.framework);
        // Calls the listener the module gave HeyzapAds.start, as the SDK does when an ad of tag a
        // becomes available.
        HeyzapAds.statusListener.onAvailable("a");
        app.idle();
        assertEquals(Arrays.asList(event("ON_AD_FETCH", "a", false)), app.events());
    }

    @Test
    public void fetchReportsTheAdOfItsTypeAndTag() {
        init();
        // HeyzapAds makes the fetched video ready, so the show that follows finds it and reports
        // onShow rather than onFailedToShow.
        app.run("ads.fetch('video', 'v') ads.show('video', 'v')");
        assertEquals(Arrays.asList(event("ON_AD_FETCH", "v", false), event("ON_AD_SHOW", "v", false)),
                app.events());
    }

    @Test
    public void showReportsTheAdItsTapAndTheIncentiveResults() {
        init();
        // Incentivized ads reach the listener with a null tag, and the module is expected to
        // report that as an empty tag.
        app.run("ads.fetch('interstitial', 'a') ads.show('interstitial', 'a')"
                + " ads.fetch('incentivized') ads.show('incentivized')");
        HeyzapAds.statusListener.onClick("a");
        // A completed rewarded ad is not an error, while an incomplete one has isError=true.
        HeyzapAds.incentiveResultListener.onComplete();
        HeyzapAds.incentiveResultListener.onIncomplete();
        app.idle();
        assertEquals(Arrays.asList(event("ON_AD_FETCH", "a", false), event("ON_AD_SHOW", "a", false),
                event("ON_AD_FETCH", "", false), event("ON_AD_SHOW", "", false),
                event("ON_AD_CLICK", "a", false), event("ON_INCENTIVIZED_AD_COMPLETE", "", false),
                event("ON_INCENTIVIZED_AD_INCOMPLETE", "", true)), app.events());
    }

    @Test
    public void hideDismissesEveryAdShown() {
        init();
        app.run("ads.fetch('interstitial', 'a') ads.show('interstitial', 'a')"
                + " ads.fetch('video', 'v') ads.show('video', 'v')");
        // Resetting events keeps only what hide reports. The second hide adds nothing, because
        // HeyzapAds drops each shown ad once it reports it hidden.
        app.run("events = {} ads.hide() ads.hide()");
        assertEquals(Arrays.asList(event("ON_AD_HIDE", "a", false), event("ON_AD_HIDE", "v", false)),
                app.events());
    }

    @Test
    public void noEventReachesLuaAfterTheRuntimeExits() {
        init();
        // Destroying the activity tells the runtime's listeners it is exiting and marks it exited,
        // so CoronaRuntimeTaskDispatcher drops the task that onShow leads to.
        app.activity.destroy();
        HeyzapAds.statusListener.onShow("a");
        app.idle();
        assertEquals(Collections.emptyList(), app.events());
    }

    @Test
    public void typeDefaultsToInterstitialTagToEmptyAndIncentivizedAdsHaveNoTag() {
        init();
        // fetch() with no arguments is expected to fetch an interstitial with an empty tag, which
        // the show of 'interstitial' then finds ready; the tag given to an incentivized fetch is
        // dropped.
        app.run("ads.fetch() ads.show('interstitial') ads.fetch('incentivized', 'ignored')");
        assertEquals(Arrays.asList(event("ON_AD_FETCH", "", false), event("ON_AD_SHOW", "", false),
                event("ON_AD_FETCH", "", false)), app.events());
    }

    @Test
    public void anUnknownTypeDoesNothing() {
        init();
        // 'banner' is no type the module handles, so neither call reaches the SDK or the listener.
        app.run("ads.fetch('banner', 'a') ads.show('banner', 'a')");
        assertEquals(Collections.emptyList(), app.events());
    }

    @Test
    public void initWithoutAnAdsRequestListenerDropsEveryEvent() {
        // A table without an adsRequest function and a string both fail CoronaLua.isListener's
        // rule, and the recorder is never passed. The test therefore checks that nothing is
        // recorded and that neither line raises.
        app.run("ads.init('heyzap', 'app-1', {}) ads.fetch()");
        app.run("ads.init('heyzap', 'app-1', 'listener') ads.fetch()");
        assertEquals(Collections.emptyList(), app.events());
    }

    @Test
    public void onlyFailuresAndAnIncompleteIncentivizedAdAreErrors() {
        init();
        // The video was never fetched, so HeyzapAds reports onFailedToShow.
        app.run("ads.show('video', 'v')");
        HeyzapAds.statusListener.onFailedToFetch("f");
        HeyzapAds.statusListener.onHide("h");
        app.idle();
        assertEquals(Arrays.asList(event("ON_AD_FAILED_SHOW", "v", true),
                event("ON_AD_FETCH_FAILED", "f", true), event("ON_AD_HIDE", "h", false)), app.events());
    }
}
