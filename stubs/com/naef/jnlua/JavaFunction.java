/*
 * Stand-in for JNLua's JavaFunction (the Lua binding of the Corona host, which can't be had here):
 * a Java function that Lua calls.
 */
package com.naef.jnlua;

public interface JavaFunction {
    /**
     * Runs with its arguments on the stack of the given state.
     *
     * @return how many values from the top of the stack it returns to Lua
     */
    int invoke(LuaState L);
}
