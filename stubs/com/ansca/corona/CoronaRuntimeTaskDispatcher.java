/*
 * Stand-in for the Corona host's CoronaRuntimeTaskDispatcher (the Corona runtime can't be had here):
 * a task sent to it runs later on the main looper, as the runtime runs it on its next frame; a
 * runtime that has exited runs none.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
    private final CoronaRuntime runtime;

    public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    /** A dispatcher to the runtime that owns the Lua state. */
    public CoronaRuntimeTaskDispatcher(LuaState luaState) {
        this(((CoronaRuntime.State) luaState).runtime);
    }

    public void send(final CoronaRuntimeTask task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!runtime.exited) {
                task.executeUsing(runtime);
            }
        });
    }
}
