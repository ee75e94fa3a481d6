/*
 * Stand-in for the Corona runtime (the host of the plug-ins, which can't be had here): it owns the
 * Lua state, and require of "a.b.c" loads the plug-in a.b.c.LuaLoader: it is created, told onLoaded
 * and onStarted when it has added itself as a runtime listener, then invoked with the module name.
 * The CoronaActivity tells the listeners of suspend, resume and exit.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime {
    /** The runtime's Lua state, which knows its runtime. */
    static class State extends LuaState {
        final CoronaRuntime runtime;

        State(CoronaRuntime runtime) {
            this.runtime = runtime;
        }
    }

    private final State luaState = new State(this);
    final List<CoronaRuntimeListener> listeners = new ArrayList<>();
    boolean exited = false;

    CoronaRuntime() {
        LuaTable searchers = luaState.globals.get("package").get("searchers").checktable();
        searchers.insert(searchers.length() + 1, new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue name) {
                return pluginLoader(name.tojstring());
            }
        });
    }

    /** require's searcher: the loader of the plug-in of that module name, or why there is none. */
    private LuaValue pluginLoader(String moduleName) {
        Object plugin;
        try {
            plugin = Class.forName(moduleName + ".LuaLoader").getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return LuaValue.valueOf("\n\tno plug-in class '" + moduleName + ".LuaLoader'");
        } catch (ReflectiveOperationException e) {
            throw new LuaError(e.getCause() != null ? e.getCause() : e);
        }
        if (listeners.contains(plugin)) {
            CoronaRuntimeListener listener = (CoronaRuntimeListener) plugin;
            listener.onLoaded(this);
            listener.onStarted(this);
        }
        return luaState.function((JavaFunction) plugin);
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /** Tells every plug-in that listens to the runtime of an event. */
    void tell(Consumer<CoronaRuntimeListener> event) {
        for (CoronaRuntimeListener listener : new ArrayList<>(listeners)) {
            event.accept(listener);
        }
    }
}
