/*
 * Stand-in for the Corona host's CoronaRuntimeTask (the Corona runtime can't be had here): work that
 * a CoronaRuntimeTaskDispatcher runs with the runtime.
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
