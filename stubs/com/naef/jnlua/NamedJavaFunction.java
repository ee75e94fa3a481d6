/*
 * Stand-in for JNLua's NamedJavaFunction (the Lua binding of the Corona host, which can't be had
 * here): a Java function with the name that LuaState.register gives it in a module.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
