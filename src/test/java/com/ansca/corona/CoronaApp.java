/*
 * Runs a Corona app for tests. It builds and resumes a CoronaActivity, runs Lua chunks in its
 * runtime's global state, and drains the main looper after each chunk so that posted runtime tasks
 * run. It then reads back the events a recorder function collected. The constructor runs first,
 * since it defines the listener and events globals that events() reads.
 */
package com.ansca.corona;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A Corona app under Robolectric: its activity, created and resumed, runs Lua in its runtime. The
 * Lua function listener keeps every event it gets in events.
 */
public class CoronaApp {
    /**
     * setup() takes the activity through create, start and resume, so the runtime and its Lua
     * state exist before the constructor runs Lua.
     */
    public final ActivityController<CoronaActivity> activity =
            Robolectric.buildActivity(CoronaActivity.class).setup();

    public CoronaApp() {
        run("events = {} function listener(event) events[#events + 1] = event end");
    }

    public Globals globals() {
        return activity.get().getRuntime().getLuaState().globals;
    }

    /** Runs a Lua chunk, then what it sent to the main looper. */
    public void run(String chunk) {
        run(globals().load(chunk));
    }

    public void run(LuaValue chunk) {
        chunk.call();
        idle();
    }

    public void idle() {
        // Runs everything queued on the main looper, such as tasks sent through
        // CoronaRuntimeTaskDispatcher, so their events are recorded before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events that listener got, each as its fields in key order. */
    public List<String> events() {
        List<String> events = new ArrayList<>();
        LuaTable table = globals().get("events").checktable();
        // Only the array part from 1 to length is read, which is where listener appends.
        for (int i = 1; i <= table.length(); i++) {
            // A TreeMap sorts the keys, so an event string has one fixed form whatever order Lua
            // iterates the table in. tojstring turns booleans into true or false, e.g.
            // {isError=false, name=adsRequest, ...}.
            TreeMap<String, String> fields = new TreeMap<>();
            for (LuaValue key : table.get(i).checktable().keys()) {
                fields.put(key.tojstring(), table.get(i).get(key).tojstring());
            }
            events.add(fields.toString());
        }
        return events;
    }
}
