/*
 * Runs a Lua script by hand in a Robolectric Corona app with the Android log printed, then takes
 * its activity through pause, resume and destroy.
 */
package com.ansca.corona;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: runs a Lua script as a Corona app runs its main.lua, with the log shown, then
 * suspends, resumes and closes the app. README.md gives the command; the normal test run does not
 * pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        CoronaApp app = new CoronaApp();
        // The path comes from the system property script, and is example/main.lua, relative to the
        // working directory, when it is unset.
        app.run(app.globals().loadfile(System.getProperty("script", "example/main.lua")));
        app.activity.pause().resume().destroy();
    }
}
