/*
 * Stand-in for JNLua's LuaState (the Lua binding of the Corona host, which can't be had here),
 * handing on to LuaJ: a Lua stack over LuaJ values with Lua's index rules (1..n from the bottom,
 * negative from the top, REGISTRYINDEX the registry). A Java function called from Lua runs on a
 * stack of its own holding its arguments; the host's own calls use the state's base stack.
 */
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.Locale;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
    /** The pseudo-index of the registry, where references to Lua values are kept. */
    public static final int REGISTRYINDEX = -10000;

    /** The Lua globals, with Lua's standard libraries; the host runs its scripts in them. */
    public final Globals globals = JsePlatform.standardGlobals();

    private final LuaTable registry = new LuaTable();
    private int nextRef = 1;
    /** The stack of the Java function that runs now, or the base stack when none runs. */
    private ArrayList<LuaValue> stack = new ArrayList<>();

    /** The value at a stack index; nil where the stack has none. */
    private LuaValue get(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int i = index > 0 ? index - 1 : stack.size() + index;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    /** Raises a Lua error for a bad argument, as luaL_argerror does. */
    private void argumentError(int index, String expected) {
        throw new LuaError("bad argument #" + index + " (" + expected + " expected, got "
                + get(index).typename() + ")");
    }

    /**
     * A Lua function that calls the Java function on a stack of its own holding its arguments and
     * returns its top n values; a stack that holds fewer is an error, as Lua's API check makes it.
     */
    public LuaValue function(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                ArrayList<LuaValue> callerStack = stack;
                stack = new ArrayList<>();
                try {
                    for (int i = 1; i <= args.narg(); i++) {
                        push(args.arg(i));
                    }
                    int n = function.invoke(LuaState.this);
                    if (n > stack.size()) {
                        throw new LuaError(n + " results but " + stack.size() + " values on the stack");
                    }
                    LuaValue[] results = new LuaValue[n];
                    for (int i = 0; i < n; i++) {
                        results[i] = LuaState.this.get(i - n);
                    }
                    return LuaValue.varargsOf(results);
                } finally {
                    stack = callerStack;
                }
            }
        };
    }

    /** Builds a module table of the functions, publishes it under its name as require does, and pushes it. */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaTable module = new LuaTable();
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), function(function));
        }
        globals.get("package").get("loaded").set(moduleName, module);
        push(module);
    }

    /** Keeps the value at the index in the registry and returns the reference to it there. */
    public int ref(int index) {
        // Unlike JNLua, whose ref pops the top value and stores it in the table at the given
        // index, this stub stores the value at the index itself in its own registry and leaves the
        // stack as it is.
        registry.rawset(nextRef, get(index));
        return nextRef++;
    }

    /** Releases a reference that ref returned. */
    public void unref(int reference) {
        // JNLua's unref also takes the index of the table that holds the reference; this one takes
        // only the reference and always clears it in the stub's registry.
        registry.rawset(reference, LuaValue.NIL);
    }

    public int getTop() {
        return stack.size();
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /** Moves the top value to the index, shifting up the values above it. */
    public void insert(int index) {
        int position = index > 0 ? index - 1 : stack.size() + index;
        stack.add(position, pop());
    }

    public void pushBoolean(boolean b) {
        push(LuaValue.valueOf(b));
    }

    public void pushString(String s) {
        push(LuaValue.valueOf(s));
    }

    public void pushInteger(int n) {
        push(LuaValue.valueOf(n));
    }

    public void pushNil() {
        push(LuaValue.NIL);
    }

    public boolean isBoolean(int index) {
        return get(index).isboolean();
    }

    /** True for a string or a number, as in Lua. */
    public boolean isString(int index) {
        return get(index).isstring();
    }

    public boolean isFunction(int index) {
        return get(index).isfunction();
    }

    public boolean isTable(int index) {
        return get(index).istable();
    }

    public boolean toBoolean(int index) {
        return get(index).toboolean();
    }

    public int toInteger(int index) {
        return get(index).toint();
    }

    /** The string or number at the index as a string, else null. */
    public String toString(int index) {
        LuaValue value = get(index);
        return value.isstring() ? value.tojstring() : null;
    }

    public LuaType type(int index) {
        return LuaType.valueOf(get(index).typename().toUpperCase(Locale.ROOT));
    }

    /** The string or number at the index as a string; anything else raises a Lua error. */
    public String checkString(int index) {
        if (!isString(index)) {
            argumentError(index, "string");
        }
        return toString(index);
    }

    /** As checkString, but a missing or nil argument gives the default. */
    public String checkString(int index, String defaultValue) {
        return get(index).isnil() ? defaultValue : checkString(index);
    }

    /** Raises a Lua error unless the value at the index is of the type. */
    public void checkType(int index, LuaType type) {
        if (type(index) != type) {
            argumentError(index, type.displayText());
        }
    }

    /**
     * Pops a key and pushes the next key and value of the table at the index; at the table's end
     * pushes nothing and returns false.
     */
    public boolean next(int index) {
        LuaValue table = get(index);
        Varargs entry = table.next(pop());
        if (entry.arg1().isnil()) {
            return false;
        }
        push(entry.arg1());
        push(entry.arg(2));
        return true;
    }

    public void newTable() {
        push(new LuaTable());
    }

    /** t[k] = v, where t is at the index, v the top value and k the one under it; pops both. */
    public void setTable(int index) {
        LuaValue table = get(index);
        LuaValue value = pop();
        table.set(pop(), value);
    }

    /** t[key] = v, where t is at the index and v the top value; pops it. */
    public void setField(int index, String key) {
        get(index).set(key, pop());
    }

    /** Pushes t[key], where t is at the index. */
    public void getField(int index, String key) {
        push(get(index).get(key));
    }

    /** Pushes t[n] without metamethods, where t is at the index. */
    public void rawGet(int index, int n) {
        push(get(index).rawget(n));
    }

    /** Calls the function under the top nargs values with them, and pushes nresults results. */
    public void call(int nargs, int nresults) {
        LuaValue[] args = new LuaValue[nargs];
        for (int i = nargs - 1; i >= 0; i--) {
            args[i] = pop();
        }
        Varargs results = pop().invoke(LuaValue.varargsOf(args));
        for (int i = 1; i <= nresults; i++) {
            push(results.arg(i));
        }
    }
}
