/*
 * Stand-in for the Corona host's CoronaEnvironment (the Corona runtime can't be had here): the
 * CoronaActivity that runs now, from its creation to its destruction.
 */
package com.ansca.corona;

import android.content.Context;

public class CoronaEnvironment {
    static CoronaActivity activity;

    public static CoronaActivity getCoronaActivity() {
        return activity;
    }

    /** The runtime of the activity that runs now tells the listener of its events. */
    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        activity.getRuntime().listeners.add(listener);
    }

    public static Context getApplicationContext() {
        return activity.getApplicationContext();
    }
}
