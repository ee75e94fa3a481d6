/*
 * Checks the Lua module plugin.applovin. init, showInterstitial and showBanner are each called
 * with no arguments from Lua and must return true. Each must also leave its mark on the AppLovin
 * classes, whose fields are static or belong to one shared SDK object, so the tests reset them
 * before reading them.
 */
package plugin.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ansca.corona.CoronaApp;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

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
        app.run("ads = require 'plugin.applovin'");
    }

    /**
     * Runs ads.<function>() and returns its result, which must be a Lua boolean or checkboolean
     * raises.
     */
    private boolean call(String function) {
        app.run("result = ads." + function + "()");
        return app.globals().get("result").checkboolean();
    }

    @Test
    public void initInitializesTheSdk() {
        // getInstance returns one shared object, so its flag is cleared to not depend on earlier
        // tests.
        AppLovinSdk.getInstance(app.activity.get()).initialized = false;
        assertTrue(call("init"));
        assertTrue(AppLovinSdk.getInstance(app.activity.get()).initialized);
    }

    @Test
    public void showInterstitialShowsOneOnTheActivity() {
        // shownOn is static and is cleared so that only this call can set it.
        AppLovinInterstitialAd.shownOn = null;
        assertTrue(call("showInterstitial"));
        assertSame(app.activity.get(), AppLovinInterstitialAd.shownOn);
    }

    @Test
    public void showBannerPutsTheBannerWithItsAdInTheActivity() {
        assertTrue(call("showBanner"));
        // CoronaActivity sets no content view, so the banner must be the only child of the content
        // frame, and loadNextAd must have been called on it.
        ViewGroup content = app.activity.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(((AppLovinAdView) content.getChildAt(0)).adLoaded);
    }
}
