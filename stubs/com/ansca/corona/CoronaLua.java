/*
 * Stand-in for the Corona host's CoronaLua helpers (the Corona runtime can't be had here): references
 * to Lua listeners, and events sent to them.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua {
    /** Keeps the value at the index in the registry; returns its reference. */
    public static int newRef(LuaState L, int index) {
        return L.ref(index);
    }

    /** Releases a reference; -1, no reference, does nothing. */
    public static void deleteRef(LuaState L, int ref) {
        if (ref != -1) {
            L.unref(ref);
        }
    }

    /** True for a function, or a table with a function field of the event's name. */
    public static boolean isListener(LuaState L, int index, String eventName) {
        if (L.isFunction(index)) {
            return true;
        }
        if (!L.isTable(index)) {
            return false;
        }
        L.getField(index, eventName);
        boolean listener = L.isFunction(-1);
        L.pop(1);
        return listener;
    }

    /** Pushes an event table whose name field is the event name. */
    public static void newEvent(LuaState L, String eventName) {
        L.newTable();
        L.pushString(eventName);
        L.setField(-2, "name");
    }

    /**
     * Pops the event on top of the stack and calls the listener with it; a table listener's function
     * of the event's name is called with the table and the event.
     */
    public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
        int event = L.getTop();
        L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
        if (L.isTable(-1)) {
            L.getField(event, "name");
            L.getField(event + 1, L.toString(-1));
            // event, table, name, function: to function, table, event.
            L.insert(event);
            L.pop(1);
            L.insert(event + 1);
            L.call(2, nresults);
        } else {
            L.insert(event);
            L.call(1, nresults);
        }
    }
}
