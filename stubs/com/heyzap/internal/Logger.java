/*
 * Stand-in for the Heyzap SDK's logger (the ad SDK can't be had here): writes to the Android log.
 */
package com.heyzap.internal;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("Heyzap", message);
    }
}
