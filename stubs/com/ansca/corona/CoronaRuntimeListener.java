/*
 * Stand-in for the Corona host's CoronaRuntimeListener (the Corona runtime can't be had here): what a
 * plug-in that listens to the runtime is told.
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {
    /** The plug-in was loaded by require. */
    void onLoaded(CoronaRuntime runtime);

    /** The plug-in was started by require, after onLoaded. */
    void onStarted(CoronaRuntime runtime);

    /** The app was suspended (its activity paused). */
    void onSuspended(CoronaRuntime runtime);

    /** The app was resumed (its activity resumed). */
    void onResumed(CoronaRuntime runtime);

    /** The runtime is exiting (its activity destroyed). */
    void onExiting(CoronaRuntime runtime);
}
