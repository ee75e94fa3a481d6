/*
 * Checks the Lua module plugin.adcolony against AdColony. Each test requires the module in a fresh
 * CoronaApp and calls init, isVideoReady and show from Lua. It then compares the events the
 * recorder listener got, or reads AdColony's zone status and paused flag directly. paused is
 * static, so the tests that read it set it first.
 */
package plugin.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ansca.corona.CoronaApp;
import com.jirbo.adcolony.AdColony;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
    /**
     * The arguments are app id, zone ids, listener and client options; aWrongInitConfiguresNothing
     * shows that each one must be given with its type.
     */
    private static final String INIT = "ads.init('app-1', {'z1', 'z2'}, listener, 'version:1.0')";

    private CoronaApp app;

    @Before
    public void requireTheModule() {
        app = new CoronaApp();
        app.run("ads = require 'plugin.adcolony'");
    }

    private boolean isVideoReady(String arguments) {
        app.run("ready = ads.isVideoReady(" + arguments + ")");
        return app.globals().get("ready").checkboolean();
    }

    /**
     * Builds the expected event with its keys sorted. For example, takeover("Began", "z1", false,
     * false) gives {provider=adcolony, shown=false, status=adColonyTakeoverBeganForZone,
     * withV4VC=false, zoneID=z1}.
     */
    private static String takeover(String status, String zoneId, boolean withV4VC, boolean shown) {
        return "{provider=adcolony, shown=" + shown + ", status=adColonyTakeover" + status
                + "ForZone, withV4VC=" + withV4VC + ", zoneID=" + zoneId + "}";
    }

    private static String availability(boolean available, String zoneId) {
        return "{available=" + available + ", provider=adcolony, status=adColonyAdAvailabilityChange, zoneID="
                + zoneId + "}";
    }

    @Test
    public void initConfiguresTheZones() {
        app.run(INIT);
        // configure marks every zone it was given active, that is, with an ad ready.
        assertEquals("active", AdColony.statusForZone("z1"));
        assertEquals("active", AdColony.statusForZone("z2"));
    }

    @Test
    public void isVideoReadyForAConfiguredZoneAndAvailabilityReachesTheListener() {
        app.run(INIT);
        assertTrue(isVideoReady("'z1'"));
        // z3 was not configured, so AdColony reports it invalid.
        assertFalse(isVideoReady("'z3'"));
        app.run("ads.show('z1', false)");
        // The show first adds Began and Ended (indices 0 and 1); indices 2 and 3 are the zone
        // going unavailable, then available again as it loads its next ad.
        assertEquals(Arrays.asList(availability(false, "z1"), availability(true, "z1")),
                app.events().subList(2, 4));
    }

    @Test
    public void showPlaysAVideoAdAndAV4VCAdWithItsReward() {
        app.run(INIT);
        // The two-argument show plays a plain video ad. The four-argument one with true as its
        // second argument plays a V4VC ad, so the events gain withV4VC=true and a reward of 10
        // credits between Ended and the zone reloading.
        app.run("ads.show('z1', false) ads.show('z2', true, false, false)");
        assertEquals(Arrays.asList(takeover("Began", "z1", false, false), takeover("Ended", "z1", false, true),
                availability(false, "z1"), availability(true, "z1"),
                takeover("Began", "z2", true, false), takeover("Ended", "z2", true, true),
                "{amount=10, name=credits, provider=adcolony, status=adColonyVirtualCurrencyAwardedByZone,"
                        + " zoneID=z2}",
                availability(false, "z2"), availability(true, "z2")), app.events());
    }

    @Test
    public void suspendPausesAdColonyAndResumeResumesIt() {
        // paused is static and may have been left set by another test.
        AdColony.paused = false;
        app.run(INIT);
        // Pausing the activity tells the module the app is suspended. The module is expected to
        // pause AdColony then, and to resume it when the activity resumes.
        app.activity.pause();
        assertTrue(AdColony.paused);
        app.activity.resume();
        assertFalse(AdColony.paused);
    }

    @Test
    public void resumeWithoutASuspendLeavesAdColonyAsItIs() {
        // This activity is created last, so it is the one CoronaEnvironment now holds and the
        // runtime that the required module listens to.
        CoronaApp suspended = new CoronaApp();
        // The suspend happens before the module is loaded, so the module never sees it.
        suspended.activity.pause();
        suspended.run("require 'plugin.adcolony'");
        AdColony.paused = true;
        // With no suspend seen, the module is expected not to call AdColony.resume, so the flag
        // set just before stays true.
        suspended.activity.resume();
        assertTrue(AdColony.paused);
    }

    @Test
    public void initTakesOneZoneAsAString() {
        // A single zone id may be a plain string, and empty client options are accepted; z2 stays
        // unconfigured.
        app.run("ads.init('app-1', 'z1', listener, '')");
        assertTrue(isVideoReady("'z1'"));
        assertEquals("invalid", AdColony.statusForZone("z2"));
    }

    @Test
    public void aWrongInitConfiguresNothing() {
        // In order: options missing, options a table, listener a string, zones a boolean, app id a
        // boolean.
        app.run("ads.init('app-1', {'z1'}, listener)"
                + " ads.init('app-1', {'z1'}, listener, {})"
                + " ads.init('app-1', {'z1'}, 'listener', '')"
                + " ads.init('app-1', true, listener, '')"
                + " ads.init(true, {'z1'}, listener, '')");
        assertFalse(isVideoReady("'z1'"));
    }

    @Test
    public void isVideoReadyIsFalseBeforeInitAndWithoutAZone() {
        assertFalse(isVideoReady("'z1'"));
        app.run(INIT);
        // With no zone id, isVideoReady is false even after init.
        assertFalse(isVideoReady(""));
    }

    @Test
    public void showTakesTwoOrFourArgumentsOfTheirTypesAfterInitOnly() {
        // Before init, show does nothing.
        app.run("ads.show('z1', false)");
        app.run(INIT);
        // One or three arguments, a string where a boolean is due, and a table as zone: none of
        // these plays, so no event is recorded at all.
        app.run("ads.show('z1') ads.show('z1', false, false)"
                + " ads.show('z1', 'yes') ads.show({}, false)"
                + " ads.show('z1', true, 'yes', false) ads.show('z1', true, false, 'yes')");
        assertEquals(Collections.emptyList(), app.events());
    }

    @Test
    public void anAdWithNoFillEndsNotShown() {
        app.run(INIT);
        // z9 was not configured, so AdColony finds no fill. There is no Began and no availability
        // change, only an Ended with shown=false.
        app.run("ads.show('z9', false)");
        assertEquals(Arrays.asList(takeover("Ended", "z9", false, false)), app.events());
    }
}
